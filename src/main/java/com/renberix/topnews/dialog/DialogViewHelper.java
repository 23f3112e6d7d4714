/*
 * Backs a dialog's content view with an id-keyed cache of weak references, so repeated lookups
 * skip findViewById without keeping views alive.
 */
package com.renberix.topnews.dialog;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * Holds a dialog's content view, inflated from a layout or given, and finds its child views by id
 * (found views are remembered) to set their texts and click listeners.
 */
class DialogViewHelper {
    private View contentView;
    private SparseArray<WeakReference<View>> views = new SparseArray<>();

    public DialogViewHelper() {
    }

    public DialogViewHelper(Context context, int layoutRes) {
        // A null root means the layout_ attributes of the layout's root are not applied.
        contentView = LayoutInflater.from(context).inflate(layoutRes, null);
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public View getContentView() {
        return contentView;
    }

    public void setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        // Throws NullPointerException if the id is missing and ClassCastException if the view is
        // not a TextView.
        view.setText(text);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // A cleared reference counts as a miss, so the view is looked up again and its cache entry
        // replaced.
        WeakReference<View> ref = views.get(viewId);
        View view = ref == null ? null : ref.get();
        if (view == null) {
            view = contentView.findViewById(viewId);
            // Missing ids are not cached, so each later call repeats the search and returns null
            // again.
            if (view != null) {
                views.put(viewId, new WeakReference<>(view));
            }
        }
        return (T) view;
    }
}
