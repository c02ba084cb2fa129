// Stand-in for the host framework.
package kd.ebg.receipt.common.constant;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** A receipt's upload flag; a new receipt's is 0, not uploaded. */
@Getter
@AllArgsConstructor
public enum UploadStatusEnum {
    UPLOAD_SUCCESS(1);

    private final int id;
}
