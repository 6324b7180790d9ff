package anetwork.channel.stat;

/**
 * Base of the version helpers (EvvoRaBase).
 */
public abstract class VersionHelperBase {
    /** Action handler that PushTipActivity prefers when set. */
    public static com.velviria.core.action.messagehandle.IMessageHandlerBiz messageHandler;
}
