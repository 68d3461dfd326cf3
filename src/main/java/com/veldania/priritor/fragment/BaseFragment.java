/*
 * Caches the context passed to onAttach and the host activity, so subclasses can reach both after
 * attachment.
 */
package com.veldania.priritor.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.veldania.priritor.ui.DataLoadingHelper;

public class BaseFragment extends Fragment {
    protected Context context;
    protected Activity activity;
    protected DataLoadingHelper dataLoadingHelper;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Both fields stay null until onAttach has run.
        this.activity = getActivity();
    }
}
