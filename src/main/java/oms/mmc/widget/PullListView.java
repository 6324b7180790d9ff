/*
 * A pull-to-refresh wrapper whose refreshable view is a ListView subclass built in
 * createRefreshableView. The inner list forwards setEmptyView to the wrapper and exposes
 * setEmptyViewInternal through PullEmptyViewMethodAccessor, so the wrapper decides where an empty
 * view goes while the list can still take one directly. Context-menu info comes from the inner
 * list.
 */
package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ListView;

public class PullListView extends PullRefreshAdapterViewBase {

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Scrolling stays enabled while a refresh is running.
		setDisableScrollingWhileRefreshing(false);
	}
	
	public PullListView (Context context) {
		super(context);
		setDisableScrollingWhileRefreshing(false);
	}

	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		// getContextMenuInfo is protected in View, so the inner class overrides it as public to
		// allow this call.
		return ((RefreshableListView)getRefreshableView()).getContextMenuInfo();
	}

	@Override
	public final View createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv;
			lv = new RefreshableListView(context, attrs);
		
		// Set it to this so it can be used in ListActivity/ListFragment
		lv.setId(android.R.id.list);
		return lv;
	}
	
	public final class RefreshableListView extends ListView implements PullEmptyViewMethodAccessor {

		public RefreshableListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public final void setEmptyViewInternal(View emptyView) {
			// Sets the empty view on the ListView itself; calling setEmptyView here would loop
			// back to the wrapper.
			super.setEmptyView(emptyView);
		}
        
		@Override
		public final void setEmptyView(View emptyView) {
			// Redirects to the wrapper, so an empty view set on the list is placed by
			// PullListView.
			PullListView.this.setEmptyView(emptyView);
		}
		
		@Override
		public final ContextMenu.ContextMenuInfo getContextMenuInfo() {
			return super.getContextMenuInfo();
		}
	}

}
