// Stand-in for Apache XMLBeans (org.apache.xmlbeans) as used only by R8-outlined helpers in
// app.text.util.TextHelper (the Android POI port's copy: TypeStore takes the relocated POI QName,
// SchemaTypeCodePrinter.emit is callable). The real jar is not available offline here.
package org.apache.xmlbeans;

import org.apache.poi.javax.xml.namespace.QName;

import java.util.HashSet;
import java.util.Set;

public class QNameSet {
    private final Set<QName> names = new HashSet<>();

    public static QNameSet forArray(QName[] names) {
        QNameSet set = new QNameSet();
        for (QName name : names) {
            set.names.add(name);
        }
        return set;
    }

    public boolean contains(QName name) {
        return names.contains(name);
    }
}
