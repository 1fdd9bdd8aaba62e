// Stand-in for Apache POI (org.apache.poi; the Android POI port) as used only by R8-outlined
// helpers in app.text.util.TextHelper. The real POI 4.1.2 jar is not available offline here and
// its FontGroup.Range constructor is package-private, so these lines could not compile against it.
// QName: javax.xml.namespace.QName as relocated by the Android POI port.
package org.apache.poi.javax.xml.namespace;

import java.util.Objects;

public class QName {
    private final String namespaceURI;
    private final String localPart;

    public QName(String namespaceURI, String localPart) {
        this.namespaceURI = namespaceURI == null ? "" : namespaceURI;
        // A null localPart is kept here, unlike javax.xml.namespace.QName, which throws
        // IllegalArgumentException for it.
        this.localPart = localPart;
    }

    public QName(String localPart) {
        this("", localPart);
    }

    public String getNamespaceURI() {
        return namespaceURI;
    }

    public String getLocalPart() {
        return localPart;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof QName)) {
            return false;
        }
        QName q = (QName) o;
        return namespaceURI.equals(q.namespaceURI) && Objects.equals(localPart, q.localPart);
    }

    @Override
    public int hashCode() {
        return namespaceURI.hashCode() ^ Objects.hashCode(localPart);
    }

    @Override
    public String toString() {
        return namespaceURI.isEmpty() ? localPart : "{" + namespaceURI + "}" + localPart;
    }
}
