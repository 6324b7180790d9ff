package oms.mmc.app.core;

import android.os.Bundle;

/**
 * Activity events that a host activity hands on to its content fragment.
 */
public interface ActivityLifeCallback {

    /**
     * @return true when the fragment consumed the Back press
     */
    boolean onBackPressed();

    void reloadUrl();

    void onRestart();

    void onRestoreInstanceState(Bundle savedInstanceState);
}
