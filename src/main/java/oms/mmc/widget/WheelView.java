package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.LinkedList;

import oms.mmc.widget.wheel.WheelVerticalView;

/**
 * This wheel keeps three listener lists and relays the base class notifications to them in
 * insertion order.
 */
public class WheelView extends WheelVerticalView {
	/**
	 * Construct object
	 * 
	 * @param context
	 *            the current context
	 */
	public WheelView(Context context) {
		super(context);
	}

	/**
	 * Construct object
	 * 
	 * @param context
	 *            the current context
	 * @param attrs
	 *            the attributes of the XML tag that is inflating the view
	 */
	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Construct object
	 * 
	 * @param context
	 *            the current context
	 * @param attrs
	 *            the attributes of the XML tag that is inflating the view
	 * @param defStyle
	 *            the default style to apply to this view. If 0, no style will be applied (beyond what is included in the theme). This may either be an attribute resource, whose value will be retrieved from the current theme, or an explicit style resource
	 */
	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * List of changing listeners
	 */
	public final LinkedList<OnWheelChangedListener> changingListeners = new LinkedList<WheelView.OnWheelChangedListener>();

	/**
	 * Adds wheel changing listener
	 * 
	 * @param listener
	 *            the listener
	 */
	public void addChangingListener(OnWheelChangedListener listener) {
		// The same listener may be added twice and is then notified twice.
		changingListeners.add(listener);
	}

	/**
	 * Removes wheel changing listener
	 * 
	 * @param listener
	 *            the listener
	 */
	public void removeChangingListener(OnWheelChangedListener listener) {
		// Only the first matching entry is removed. Removing an absent listener does nothing.
		changingListeners.remove(listener);
	}

	/**
	 * Notifies changing listeners
	 * 
	 * @param oldValue
	 *            the old wheel value
	 * @param newValue
	 *            the new wheel value
	 */
	@Override
	public final void notifyChanged(final int oldValue, final int newValue) {
		// Listeners must not add or remove listeners inside the callback. The LinkedList iterator
		// is fail-fast and would throw ConcurrentModificationException.
		for (OnWheelChangedListener listener : this.changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	/**
	 * Wheel changed listener interface.
	 * <p>
	 * The onChanged() method is called whenever current wheel positions is changed:
	 * <ul>
	 * <li>New Wheel position is set</li>
	 * <li>Wheel view is scrolled</li>
	 * </ul>
	 */
	public static interface OnWheelChangedListener {
		/**
		 * Callback method to be invoked when current item changed
		 * 
		 * @param wheel
		 *            the wheel view whose state has changed
		 * @param oldValue
		 *            the old value of current item
		 * @param newValue
		 *            the new value of current item
		 */
		void onChanged(WheelView wheel, int oldValue, int newValue);
	}

	/**
	 * List of scrolling listeners
	 */
	public final LinkedList<OnWheelScrollListener> scrollingListeners = new LinkedList<WheelView.OnWheelScrollListener>();

	/**
	 * Adds wheel scrolling listener
	 * 
	 * @param listener
	 *            the listener
	 */
	public void addScrollingListener(OnWheelScrollListener listener) {
		// The same rules apply as for changing listeners: duplicates are notified twice, and
		// removal drops one entry.
		this.scrollingListeners.add(listener);
	}

	/**
	 * Removes wheel scrolling listener
	 * 
	 * @param listener
	 *            the listener
	 */
	public void removeScrollingListener(OnWheelScrollListener listener) {
		this.scrollingListeners.remove(listener);
	}

	/**
	 * Notifies listeners about starting scrolling
	 */
	@Override
	public final void notifyScrollingStarted() {
		// Started and finished callbacks go to the same list, so one listener sees both ends of a
		// scroll.
		for (OnWheelScrollListener listener : this.scrollingListeners) {
			listener.onScrollingStarted(this);
		}
	}

	/**
	 * Notifies listeners about ending scrolling
	 */
	@Override
	public final void notifyScrollingFinished() {
		// The fail-fast rule of the changing loop applies here too.
		for (OnWheelScrollListener listener : this.scrollingListeners) {
			listener.onScrollingFinished(this);
		}
	}

	/**
	 * Wheel scrolled listener interface.
	 * <p>
	 * The onScrollingStarted() method is called when the wheel view scrolling is started (i.e. any finger touches the wheel view).
	 * <p>
	 * The onScrollingFinished() method is called when the wheel view scrolling is finished (i.e. after first finger is lifted)
	 */
	public static interface OnWheelScrollListener {
		/**
		 * Callback method to be invoked when scrolling started.
		 * 
		 * @param wheel
		 *            the wheel view that is being scrolled
		 */
		void onScrollingStarted(WheelView wheel);

		/**
		 * Callback method to be invoked when scrolling ended.
		 * 
		 * @param wheel
		 *            the wheel view that is being scrolled
		 */
		void onScrollingFinished(WheelView wheel);
	}

	/**
	 * Stores the list of clicking listeners
	 */
	public final LinkedList<OnWheelClickedListener> clickingListeners = new LinkedList<WheelView.OnWheelClickedListener>();

	/**
	 * Adds wheel clicking listener
	 * 
	 * @param listener
	 *            the listener
	 */
	public void addClickingListener(OnWheelClickedListener listener) {
		// Clicking listeners follow the same add and remove rules as the other lists.
		this.clickingListeners.add(listener);
	}

	/**
	 * Removes wheel clicking listener
	 * 
	 * @param listener
	 *            the listener
	 */
	public void removeClickingListener(OnWheelClickedListener listener) {
		this.clickingListeners.remove(listener);
	}

	/**
	 * Notifies listeners about clicking
	 */
	@Override
	public final void notifyClicked(final int item) {
		// The item index is passed on exactly as the base class gives it.
		for (final OnWheelClickedListener listener : this.clickingListeners) {
			listener.onItemClicked(this, item);
		}
	}

	/**
	 * Wheel clicked listener interface.
	 * <p>
	 * The onItemClicked() method is called whenever a wheel item is clicked (pressed and released). New wheel position is set
	 */
	public static interface OnWheelClickedListener {
		/**
		 * Callback method to be invoked when current item clicked
		 * 
		 * @param wheel
		 *            the wheel view
		 * @param itemIndex
		 *            the index of clicked item
		 */
		void onItemClicked(final WheelView wheel, final int itemIndex);
	}
}
