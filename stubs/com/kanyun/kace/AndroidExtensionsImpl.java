// Stand-in for kace (com.kanyun.kace), which is not served: finds a view by id in its owner (activity, fragment or
// view) and caches it while it stays in the owner's current view tree.
package com.kanyun.kace;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;

import androidx.fragment.app.Fragment;

public class AndroidExtensionsImpl {
    private final SparseArray<View> cache = new SparseArray<>();

    public <T extends View> T findViewByIdCached(AndroidExtensionsBase owner, int id, Class<T> viewClass) {
        View root;
        if (owner instanceof Activity) {
            root = ((Activity) owner).getWindow().getDecorView();
        } else if (owner instanceof Fragment) {
            root = ((Fragment) owner).getView();
        } else if (owner instanceof View) {
            root = (View) owner;
        } else {
            return null;
        }
        if (root == null) return null;
        View view = cache.get(id);
        if (view == null || view.getRootView() != root.getRootView()) {
            view = root.findViewById(id);
            cache.put(id, view);
        }
        return viewClass.cast(view);
    }
}
