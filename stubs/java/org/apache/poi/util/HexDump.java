// Stand-in for Apache POI (org.apache.poi; the Android POI port) as used only by R8-outlined
// helpers in app.text.util.TextHelper. The real POI 4.1.2 jar is not available offline here and
// its FontGroup.Range constructor is package-private, so these lines could not compile against it.
// util.HexDump: hex text of numbers.
package org.apache.poi.util;

public final class HexDump {
    private HexDump() {
    }

    /** "0x" and four upper-case hex digits of the low 16 bits. */
    public static String shortToHex(int value) {
        return "0x" + String.format("%04X", value & 0xFFFF);
    }
}
