// Stand-in for kace (com.kanyun.kace), which is not served: a view owner that finds views by id through a cache.
package com.kanyun.kace;

import android.view.View;

public interface AndroidExtensions extends AndroidExtensionsBase {
    <T extends View> T findViewByIdCached(AndroidExtensionsBase owner, int id, Class<T> viewClass);
}
