// Stand-in for the office-document engine com.gaocang.doc (unpublished; used only as a few
// R8-outlined helpers in app.text.util.TextHelper): hex text of numbers.
package com.gaocang.doc.office.fc.util;

public final class HexDump {
    private HexDump() {
    }

    /** "0x" and four upper-case hex digits of the low 16 bits. */
    public static String shortToHex(int value) {
        return "0x" + String.format("%04X", value & 0xFFFF);
    }
}
