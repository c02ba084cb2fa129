// Stand-in for the host framework.
package kd.ebg.egf.common.framework.frame;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.atomic.AtomicInteger;

public class Sequence {
    private static final AtomicInteger COUNTER = new AtomicInteger();

    /** yyMMddHHmmss and a six-digit counter: 18 characters, another on each call. */
    public static String gen18Sequence() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyMMddHHmmss"))
                + String.format("%06d", COUNTER.incrementAndGet() % 1000000);
    }
}
