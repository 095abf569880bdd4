/*
 * Caches child-view lookups for each parent view in a SparseArray kept as the parent's tag.
 */
package com.galdarix.router.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * Caches looked-up child views in the parent's tag.
 */
public class ViewHolder {
    /**
     * Requires the parent's tag to be unset or already this cache. A lookup that returns null is
     * tried again on later calls.
     */
    public static View findView(View parent, int id) {
        SparseArray<View> viewList = (SparseArray<View>)parent.getTag();
        if(viewList == null) {
            viewList = new SparseArray<View>();
            parent.setTag(viewList);
        }

        View view = viewList.get(id);

        if(view == null) {
            view = parent.findViewById(id);
            viewList.put(id, view);
        }

        return view;
    }
}
