// Stand-in for Apache POI (org.apache.poi; the Android POI port) as used only by R8-outlined
// helpers in app.text.util.TextHelper. The real POI 4.1.2 jar is not available offline here and
// its FontGroup.Range constructor is package-private, so these lines could not compile against it.
// FontGroup: the script groups of a text run; Range = a run's end index and group.
package org.apache.poi.common.usermodel.fonts;

public enum FontGroup {
    LATIN, EAST_ASIAN, SYMBOL, COMPLEX_SCRIPT;

    public static class Range {
        private final int upperBound;
        private final FontGroup fontGroup;

        /**
         * Public here; POI keeps the Range constructor package-private.
         */
        public Range(int upperBound, FontGroup fontGroup) {
            this.upperBound = upperBound;
            this.fontGroup = fontGroup;
        }

        public int getUpperBound() {
            return upperBound;
        }

        public FontGroup getFontGroup() {
            return fontGroup;
        }
    }
}
