package settings;

/**
 * Switches read by the analytics uploader; uploading is on unless turned off.
 */
public final class AppSettings {
    public boolean enabled = true;

    public static final class DebugConfig {
        public static final AppSettings config = new AppSettings();
    }
}
