// Stand-in for the host framework.
package kd.ebg.receipt.business.receipt.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import lombok.AllArgsConstructor;

/** The front proxy of one account's receipts; its disk is this machine's. */
@AllArgsConstructor
public class BankReceiptApiUtil {
    private final String accNo;
    private final LocalDate transDate;

    /** The names in the folder that contain matchString and end with suffix; none when there is no folder. */
    public List<String> getFileByName(String matchString, String suffix, String path) {
        List<String> names = new ArrayList<>();
        String[] all = new File(path).list();
        for (String name : all == null ? new String[0] : all) {
            if (name.contains(matchString) && name.endsWith(suffix)) {
                names.add(name);
            }
        }
        return names;
    }

    public void downloadReceiptFileWithPath(String path, String fileName, String localDir) {
        try {
            Files.copy(Paths.get(path, fileName), Paths.get(localDir, fileName), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new ReceiptException("front proxy: no file " + fileName + " of " + accNo + " on " + transDate, e);
        }
    }
}
