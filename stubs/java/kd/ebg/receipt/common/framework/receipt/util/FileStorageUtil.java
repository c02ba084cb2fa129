// Stand-in for the host framework.
package kd.ebg.receipt.common.framework.receipt.util;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class FileStorageUtil {
    /** The setting that names the local storage root. */
    public static final String STORAGE_ROOT = "ebg.receipt.storage";

    /** The folder, created, for one account's receipts of one day. */
    public static String getFileBakPathByAccNoAndDate(String bankVersionId, String accNo, String date) {
        Path path = Paths.get(System.getProperty(STORAGE_ROOT), bankVersionId, accNo, date);
        try {
            return Files.createDirectories(path).toString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
