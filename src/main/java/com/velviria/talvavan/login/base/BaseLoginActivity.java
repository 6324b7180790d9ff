package com.velviria.talvavan.login.base;

import androidx.fragment.app.FragmentActivity;

/**
 * Host activity type of the login screens.
 */
public abstract class BaseLoginActivity extends FragmentActivity {
}
