// Stand-in for the host framework.
package kd.ebg.receipt.common.framework.receipt.util;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.File;

import kd.ebg.receipt.common.framework.receipt.bank.BankFtpProperties;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;

public class SFTPUtils {
    private static final SFTPUtils INSTANCE = new SFTPUtils();

    public static SFTPUtils getInstance() {
        return INSTANCE;
    }

    public boolean isAbort(ChannelSftp sftp) {
        return sftp == null || sftp.isClosed();
    }

    /** An SFTP channel to the bank login's server, on a session whose threads don't keep the JVM up. */
    public ChannelSftp getSftp(String bankLoginId) {
        BankFtpProperties properties = EBConfigBuilder.getInstance().buildConfig(BankFtpProperties.class, bankLoginId);
        try {
            Session session = new JSch().getSession(properties.getUser(), properties.getHost(), Integer.parseInt(properties.getPort()));
            session.setPassword(properties.getPassword());
            session.setConfig("StrictHostKeyChecking", "no");
            session.setDaemonThread(true);
            session.connect();
            ChannelSftp sftp = (ChannelSftp) session.openChannel("sftp");
            sftp.connect();
            return sftp;
        } catch (JSchException e) {
            throw new ReceiptException("SFTP login failed for " + bankLoginId, e);
        }
    }

    public void downloadSingleFile(String remoteDir, String fileName, String localDir, ChannelSftp sftp) {
        try {
            sftp.get(remoteDir + "/" + fileName, localDir + File.separator + fileName);
        } catch (SftpException e) {
            throw new ReceiptException("no file " + remoteDir + "/" + fileName, e);
        }
    }

    public void close(ChannelSftp sftp) {
        try {
            Session session = sftp.getSession();
            sftp.disconnect();
            session.disconnect();
        } catch (JSchException e) {
            throw new ReceiptException("SFTP close failed", e);
        }
    }
}
