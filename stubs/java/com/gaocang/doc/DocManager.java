// Stand-in for the unpublished office-document viewer engine com.gaocang.doc: nothing to set up
// here; init() only records that it ran.
package com.gaocang.doc;

public final class DocManager {
    private static boolean initialized;

    private DocManager() {
    }

    public static void init() {
        initialized = true;
    }
}
