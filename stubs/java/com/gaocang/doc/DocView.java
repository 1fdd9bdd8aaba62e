// Stand-in for the unpublished office-document viewer view of com.gaocang.doc (a renderer, not
// rebuilt here): openDoc shows the file's name and size instead of rendering its pages.
package com.gaocang.doc;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.File;

public class DocView extends TextView {

    public DocView(Context context) {
        super(context);
    }

    public DocView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Opens a local document (source type and view type as the engine numbers them). */
    public void openDoc(Activity activity, String path, int sourceType, int viewType) {
        File file = new File(path);
        setText(file.getName() + (file.exists() ? " (" + file.length() + " bytes)" : ""));
    }
}
