// Stand-in for Apache XMLBeans (org.apache.xmlbeans) as used only by R8-outlined helpers in
// app.text.util.TextHelper (the Android POI port's copy: TypeStore takes the relocated POI QName,
// SchemaTypeCodePrinter.emit is callable). The real jar is not available offline here.
package org.apache.xmlbeans.impl.schema;

import java.io.IOException;
import java.io.Writer;

public class SchemaTypeCodePrinter {
    private final Writer writer;

    public SchemaTypeCodePrinter(Writer writer) {
        this.writer = writer;
    }

    /** Writes one line of generated code. */
    public void emit(String line) throws IOException {
        // No indentation is written here; XMLBeans' printer indents each emitted line to its
        // current depth.
        writer.write(line);
        writer.write(System.lineSeparator());
    }
}
