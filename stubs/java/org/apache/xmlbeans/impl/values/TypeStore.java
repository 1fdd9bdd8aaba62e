// Stand-in for Apache XMLBeans (org.apache.xmlbeans) as used only by R8-outlined helpers in
// app.text.util.TextHelper (the Android POI port's copy: TypeStore takes the relocated POI QName,
// SchemaTypeCodePrinter.emit is callable). The real jar is not available offline here.
package org.apache.xmlbeans.impl.values;

import org.apache.poi.javax.xml.namespace.QName;
import org.apache.xmlbeans.QNameSet;

public interface TypeStore {
    void remove_element(QName name, int index);

    void remove_element(QNameSet names, int index);
}
