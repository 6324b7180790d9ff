/*
 * Handles taps on tip dialog tags. The tapped position indexes the dialog's tipInfo button list,
 * and that button's action and content go to the shared ActionDispatcher before the dialog closes.
 * The tag layout must therefore show that same list in the same order.
 */
package tipdialog;

import android.view.View;

import app.action.ActionDispatcher;

import com.velviria.core.action.model.TipActivityInfo;
import com.velviria.core.action.ui.TipDialogActivity;
import com.velviria.core.action.view.FlowLayout;
import com.velviria.core.action.view.TagFlowLayout;

/**
 * Runs the action of the clicked tip dialog button and closes the dialog.
 */
public final class TipButtonClickListener implements TagFlowLayout.OnTagClickListener {
	public final TipDialogActivity dialog;
	
	public TipButtonClickListener(TipDialogActivity dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final boolean onTagClick(View view, int position, FlowLayout parent) {
		TipActivityInfo.DicBtn button = dialog.tipInfo.button.get(position);
		// lazily created shared dispatcher
		if (ActionDispatcher.instance == null) {
			// The shared dispatcher is created on the first tap if nothing else has set it.
			ActionDispatcher.instance = new ActionDispatcher();
		}
		ActionDispatcher dispatcher = ActionDispatcher.instance;
		// Enabled before every dispatch, whatever state an earlier caller left it in.
		dispatcher.setEnabled(true);
		dispatcher.dispatch(dialog.getApplicationContext(), button.action, button.actioncontent);
		dialog.finish();
		// Returning true marks the tap as handled.
		return true;
	}
}
