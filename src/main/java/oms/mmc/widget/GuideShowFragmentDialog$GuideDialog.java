/*
 * A dialog fragment whose onCreate selects a frameless dialog style with the OMSMMCGuideDialog
 * theme.
 */
package oms.mmc.widget;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import oms.mmc.R;

@SuppressLint("ValidFragment")
public class GuideShowFragmentDialog$GuideDialog extends DialogFragment {
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        throw null;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 2 is DialogFragment.STYLE_NO_FRAME; setStyle takes effect here because onCreate runs
        // before the dialog is built.
        setStyle(2, R.style.OMSMMCGuideDialog);
    }
}
