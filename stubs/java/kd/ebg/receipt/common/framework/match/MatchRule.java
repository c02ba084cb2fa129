// Stand-in for the host framework.
package kd.ebg.receipt.common.framework.match;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MatchRule {
    private static final MatchRule INSTANCE = new MatchRule();

    public static MatchRule getInstance() {
        return INSTANCE;
    }

    /** A receipt's match number: the same for the same input, another for another link. */
    public String getReceiptMatchNo(String accNo, String date, String link) {
        String key = accNo + "|" + date + "|" + link;
        return UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
