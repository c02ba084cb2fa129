// Stand-in for the host framework.
package kd.ebg.receipt.common.model.receipt;

import java.time.LocalDate;

import lombok.Data;

/** One receipt of a task; the host fills refId (the task), accNo and transDate when it saves it. */
@Data
public class DownloadListDetail {
    private long refId;
    private String accNo;
    private LocalDate transDate;
    private String fileName;
    private String fileLink;
    private int uploadFlag;
    private String receiptJson;
    private String detailNo;
    private String bankFilePath;
}
