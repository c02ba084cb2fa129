// Stand-in for the host framework.
package kd.ebg.receipt.common.framework.receipt.bank;

import lombok.Data;

/** How a bank login gets its receipt files: "sftp" from the bank's SFTP server, "bank_login" from the front proxy. */
@Data
public class BankFtpProperties {
    private String receiptAchieveWay;
    private String ftpPath;
    private String frontProxyPath;
    private String host;
    private String port;
    private String user;
    private String password;
}
