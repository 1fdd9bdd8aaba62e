// Stand-in for the office-document engine com.gaocang.doc (unpublished; used only as a few
// R8-outlined helpers in app.text.util.TextHelper): a laid-out view with a parent.
package com.gaocang.doc.office.simpletext.view;

public interface IView {
    IView getParentView();
}
