/*
 * Tab pages refresh when selected, but only once their view exists; before onCreateView the call
 * is skipped.
 */
package com.aldatra.child_star.base;

import android.support.v4.app.Fragment;

/**
 * Base of MainActivity's tab pages: a selected page brings itself up to date.
 */
public abstract class MyFragment extends Fragment {
    public abstract void refresh();

    public void onSelected(boolean selected) {
        if (selected && getView() != null) refresh();
    }
}
