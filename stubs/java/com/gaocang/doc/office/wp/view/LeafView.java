// Stand-in for the office-document engine com.gaocang.doc (unpublished; used only as a few
// R8-outlined helpers in app.text.util.TextHelper): a leaf view of a text layout.
package com.gaocang.doc.office.wp.view;

import com.gaocang.doc.office.simpletext.view.IView;

public class LeafView implements IView {
    private IView parent;

    @Override
    public IView getParentView() {
        return parent;
    }

    public void setParentView(IView parent) {
        this.parent = parent;
    }
}
