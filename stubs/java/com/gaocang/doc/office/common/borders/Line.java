// Stand-in for the office-document engine com.gaocang.doc (unpublished; used only as a few
// R8-outlined helpers in app.text.util.TextHelper): a shape's outline and its fill.
package com.gaocang.doc.office.common.borders;

import com.gaocang.doc.office.common.bg.BackgroundAndFill;

public class Line {
    private BackgroundAndFill backgroundAndFill;

    public BackgroundAndFill getBackgroundAndFill() {
        return backgroundAndFill;
    }

    public void setBackgroundAndFill(BackgroundAndFill fill) {
        backgroundAndFill = fill;
    }
}
