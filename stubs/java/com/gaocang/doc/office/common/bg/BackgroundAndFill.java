// Stand-in for the office-document engine com.gaocang.doc (unpublished; used only as a few
// R8-outlined helpers in app.text.util.TextHelper): a fill with its type.
package com.gaocang.doc.office.common.bg;

public class BackgroundAndFill {
    private byte fillType;

    public byte getFillType() {
        return fillType;
    }

    public void setFillType(byte fillType) {
        this.fillType = fillType;
    }
}
