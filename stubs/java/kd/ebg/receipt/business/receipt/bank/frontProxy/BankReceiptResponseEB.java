// Stand-in for the host framework.
package kd.ebg.receipt.business.receipt.bank.frontProxy;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class BankReceiptResponseEB {
    private final Object data;

    public static BankReceiptResponseEB success() {
        return new BankReceiptResponseEB(null);
    }

    public static BankReceiptResponseEB success(Object data) {
        return new BankReceiptResponseEB(data);
    }
}
