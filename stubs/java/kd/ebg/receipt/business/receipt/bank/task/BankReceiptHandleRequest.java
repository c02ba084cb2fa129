// Stand-in for the host framework.
package kd.ebg.receipt.business.receipt.bank.task;

import java.time.LocalDate;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class BankReceiptHandleRequest {
    private long taskId;
    private Integer taskStatus;
    private String accNo;
    private String bankVersionId;
    private String bankLoginId;
    private LocalDate transDate;
}
