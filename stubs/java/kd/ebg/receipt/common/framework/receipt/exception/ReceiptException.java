// Stand-in for the host framework.
package kd.ebg.receipt.common.framework.receipt.exception;

public class ReceiptException extends RuntimeException {

    public ReceiptException(String message, Throwable cause) {
        super(message, cause);
    }
}
