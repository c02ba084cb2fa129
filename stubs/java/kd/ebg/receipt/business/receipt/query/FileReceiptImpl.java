// Stand-in for the host framework.
package kd.ebg.receipt.business.receipt.query;

import kd.ebg.egf.common.framework.bank.api.IBankService;

/** The host's own service for receipt files, listed by every bank version. */
public class FileReceiptImpl implements IBankService {

    @Override
    public String getDeveloper() {
        return "host";
    }

    @Override
    public String getBizCode() {
        return "FileReceipt";
    }

    @Override
    public String getBizDesc() {
        return "receipt files";
    }
}
