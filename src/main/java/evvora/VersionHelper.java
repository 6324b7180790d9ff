package evvora;

/**
 * Per-application version settings, created once by MMCApplication and read by the base screens.
 */
public class VersionHelper {
}
