// Stand-in for Apache XMLBeans (org.apache.xmlbeans) as used only by R8-outlined helpers in
// app.text.util.TextHelper (the Android POI port's copy: TypeStore takes the relocated POI QName,
// SchemaTypeCodePrinter.emit is callable). The real jar is not available offline here.
package org.apache.xmlbeans;

public interface SchemaTypeLoader {
    /** The component with the handle, or null. */
    SchemaComponent resolveHandle(String handle);
}
