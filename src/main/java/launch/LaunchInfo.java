package launch;

/**
 * How the app was started this time (e.g. from the launcher or a push); reported with order and
 * pay events. Empty until the starter sets it.
 */
public final class LaunchInfo {
    public static String startWay;
}
