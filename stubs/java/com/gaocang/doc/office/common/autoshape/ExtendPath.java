// Stand-in for the office-document engine com.gaocang.doc (unpublished; used only as a few
// R8-outlined helpers in app.text.util.TextHelper): a path with its outline and fill.
package com.gaocang.doc.office.common.autoshape;

import android.graphics.Path;

import com.gaocang.doc.office.common.bg.BackgroundAndFill;
import com.gaocang.doc.office.common.borders.Line;

public class ExtendPath {
    private Path path;
    private Line line;
    private BackgroundAndFill fill;

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public Line getLine() {
        return line;
    }

    public void setLine(Line line) {
        this.line = line;
    }

    public BackgroundAndFill getBackgroundAndFill() {
        return fill;
    }

    public void setBackgroundAndFill(BackgroundAndFill fill) {
        this.fill = fill;
    }
}
