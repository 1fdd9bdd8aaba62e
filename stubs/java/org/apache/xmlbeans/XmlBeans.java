// Stand-in for Apache XMLBeans (org.apache.xmlbeans) as used only by R8-outlined helpers in
// app.text.util.TextHelper (the Android POI port's copy: TypeStore takes the relocated POI QName,
// SchemaTypeCodePrinter.emit is callable). The real jar is not available offline here.
// No compiled schema type systems exist here, so the loader resolves no handle.
package org.apache.xmlbeans;

public final class XmlBeans {
    private XmlBeans() {
    }

    public static SchemaTypeLoader typeSystemForClassLoader(ClassLoader loader, String name) {
        return handle -> null;
    }
}
