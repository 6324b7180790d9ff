/*
 * Adapts a tip dialog's button list to a tag layout: each DicBtn becomes a TextView, inflated
 * through the dialog's inflater, that shows the button's title.
 */
package tipdialog;

import android.widget.TextView;

import com.velviria.core.action.R;
import com.velviria.core.action.model.TipActivityInfo;
import com.velviria.core.action.ui.TipDialogActivity;
import com.velviria.core.action.view.TagAdapter;

import java.util.HashSet;
import java.util.List;

/**
 * Shows each button of a tip dialog as a text tag.
 */
public final class TipButtonAdapter extends TagAdapter<TipActivityInfo.DicBtn> {
	
	public final TipDialogActivity dialog;
	
	public TipButtonAdapter(TipDialogActivity dialog, List<TipActivityInfo.DicBtn> datas) {
		this.dialog = dialog;
		// Starts with no tag checked.
		checkedPositions = new HashSet<>();
		this.datas = datas;
	}
	
	@Override
	public final TextView createTagView(Object t) {
		TipActivityInfo.DicBtn info = (TipActivityInfo.DicBtn) t;
		// The tag layout is passed only for layout params; with attachToRoot false, the caller
		// adds the view.
		TextView tv = (TextView) dialog.inflater.inflate(R.layout.tv, dialog.tagLayout, false);
		tv.setText(info.title);
		return tv;
	}
	
}
