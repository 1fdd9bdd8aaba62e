// Stand-in for the office-document engine com.gaocang.doc (unpublished; used only as a few
// R8-outlined helpers in app.text.util.TextHelper): a drawn shape with an outline.
package com.gaocang.doc.office.common.shape;

import com.gaocang.doc.office.common.borders.Line;

public class AutoShape {
    private Line line;

    public Line getLine() {
        return line;
    }

    public void setLine(Line line) {
        this.line = line;
    }
}
