/*
 * Empty final subclass of PageTrackEvent that adds no members of its own.
 */
package app.feature;

import track.PageTrackEvent;

public final class ProviderG extends PageTrackEvent {}
