/*
 * BaseCallback subclass with no members of its own, so it behaves as BaseCallback.
 */
package app.connection;

public final class FallbackCallback extends BaseCallback {
}
