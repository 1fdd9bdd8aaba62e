package app.json.base;

/** Facts about the running Java runtime the JSON code uses. */
public final class JdkFlags {
    /**
     * Whether the runtime keeps Latin-1 strings one byte per char (compact strings, Java 9+).
     * Android's runtime has no such strings, so this is false there.
     */
    public static final boolean latin1Strings = detectLatin1Strings();

    private JdkFlags() {
    }

    private static boolean detectLatin1Strings() {
        // Checked first so the reflection below never runs on Android's VM.
        if ("Dalvik".equals(System.getProperty("java.vm.name"))) {
            return false;
        }
        try {
            // String.coder exists only on compact-string runtimes (Java 9+).
            String.class.getDeclaredField("coder");
            return true;
        } catch (NoSuchFieldException e) {
            return false;
        }
    }
}
