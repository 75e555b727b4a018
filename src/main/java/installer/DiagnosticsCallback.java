package installer;

/**
 * Receives the profile installer's diagnostics and results.
 */
public interface DiagnosticsCallback {
    void logCompressedProfile();

    void onProfileResult(int code, Object arg);
}
