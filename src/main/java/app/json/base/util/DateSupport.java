package app.json.base.util;

import java.time.Instant;
import java.time.ZoneId;
import java.time.zone.ZoneRules;

/** Time zones and digit writing shared by the JSON date code. */
public final class DateSupport {
    public static final ZoneId defaultZoneId = ZoneId.systemDefault();
    public static final ZoneId chinaZoneId = ZoneId.of("Asia/Shanghai");
    /**
     * Built once, so each offset lookup reuses these rules.
     */
    public static final ZoneRules chinaZoneRules = chinaZoneId.getRules();

    private DateSupport() {
    }

    /** The China offset from UTC in seconds at that instant (8 hours, more in the 1986-91 summers). */
    public static int chinaOffsetSeconds(long epochSecond) {
        return chinaZoneRules.getOffset(Instant.ofEpochSecond(epochSecond)).getTotalSeconds();
    }

    /**
     * Writes the decimal digits of a non-negative value as ASCII into bytes, ending just before
     * index end (so the last digit is at end - 1).
     */
    public static void writeDigits(int value, int end, byte[] bytes) {
        int pos = end;
        do {
            // Fills right to left; 407 with end 5 sets bytes[2..4] to '4','0','7'. The do-while
            // writes one '0' for value 0.
            bytes[--pos] = (byte) ('0' + (value % 10));
            value /= 10;
        } while (value > 0);
    }
}
