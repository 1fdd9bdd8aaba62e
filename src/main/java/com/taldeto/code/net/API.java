/*
 * Builds the full URLs of four scan endpoints by joining the GC host with fixed paths. It exposes
 * them both as static constants and through the Companion getters, which return the same strings.
 */
package com.taldeto.code.net;

/***
 * 网络API
 */

public final class API {
    private API() {
        // nothing
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public final String getUploadNotes() {
            return uploadNotes;
        }

        public final String getUploadCodes() {
            return uploadCodes;
        }

        public final String getUpdateCodes() {
            return updateCodes;
        }

        public final String getDeleteCodes() {
            return deleteCodes;
        }

        private Companion() {
        }
    }

    /**
     * These four URLs are computed once, when the class initializes, so a scan.host override set
     * after that does not change them.
     */
    public static final String uploadNotes = HostManager.INSTANCE.getGCHost() + "/app/scan/uploadNote";
    public static final String uploadCodes = HostManager.INSTANCE.getGCHost() + "/app/scan/uploadBatch/v2";
    public static final String updateCodes = HostManager.INSTANCE.getGCHost() + "/app/scan/update/batch";
    public static final String deleteCodes = HostManager.INSTANCE.getGCHost() + "/app/scan/delete";

}
