package com.velviria.talvavan.login.base;

import androidx.fragment.app.DialogFragment;

/**
 * Dialog-shaped login screens.
 */
public abstract class BaseLoginDialogFragment extends DialogFragment {
}
