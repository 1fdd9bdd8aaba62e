// Stand-in for the office-document engine com.gaocang.doc (unpublished; used only as a few
// R8-outlined helpers in app.text.util.TextHelper): a formula value.
package com.gaocang.doc.office.fc.hssf.formula.eval;

public interface ValueEval {
}
