/*
 * Holds three process-wide string settings in static fields, read and written through the nested
 * Companion singleton. Every setter, and notifyFlagChanged, throws NullPointerException (via throw
 * null) on a null argument instead of storing it, so a field can only become non-null through its
 * setter. A getter called before its setter has run throws in the same way. notifyFlagChanged on
 * either class passes a non-null string on to handleFlagChange, whose body is empty.
 */
package app.creations.adapter;

public final class AppFlags {
    public static String demoVideoUrl;
    public static String overlayUrl;
    public static String watermarkFile;
    /**
     * Built once with a null marker, which the constructor ignores.
     */
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        /**
         * A null field is never returned; the call ends in an exception.
         */
        public final String getDemoVideoUrl() {
            String str = AppFlags.demoVideoUrl;
            if (str != null) {
                return str;
            }
            throw null;
        }

        public final String getOverlayUrl() {
            String str = AppFlags.overlayUrl;
            if (str != null) {
                return str;
            }
            throw null;
        }

        public final String getWatermarkFile() {
            String str = AppFlags.watermarkFile;
            if (str != null) {
                return str;
            }
            throw null;
        }

        public final void setWatermarkFile(String str) {
            if (str != null) {
                AppFlags.watermarkFile = str;
            } else {
                throw null;
            }
        }

        public final void setDemoVideoUrl(String str) {
            if (str != null) {
                AppFlags.demoVideoUrl = str;
            } else {
                throw null;
            }
        }

        public final void setOverlayUrl(String str) {
            if (str != null) {
                AppFlags.overlayUrl = str;
            } else {
                throw null;
            }
        }

        public final void notifyFlagChanged(String str) {
            if (str != null) {
                AppFlags.handleFlagChange(str);
            } else {
                throw null;
            }
        }

        public Companion(Object marker) {
        }
    }

    public static final void handleFlagChange(String str) {
    }

    /**
     * The static entry delegates to Companion, so the null check runs before handleFlagChange is
     * reached.
     */
    public static void notifyFlagChanged(String str) {
        Companion.notifyFlagChanged(str);
    }
}
