/*
 * Drives one loading area through three states: hidden, spinner or error text. showLoading and
 * showNetError each make the area visible and show exactly one of its two children. hideLoading
 * hides the whole area, and the error view's tap goes to whatever listener is set when it is
 * tapped.
 */
package com.veldania.priritor.ui;

import android.content.Context;
import android.view.View;

import com.veldania.priritor.R;

/**
 * The loading and net error view (ll_data_loading) over a page.
 */
public class DataLoadingHelper {

    public interface OnRefreshListener {
        void clickRefresh();
    }

    private final View root;
    private final View progress;
    private final View error;
    private OnRefreshListener refreshListener;

    public DataLoadingHelper(Context context, View root) {
        this.root = root;
        // root must contain pb_data_loading and tv_net_error, or findViewById returns null and
        // setting the click listener below throws.
        this.progress = root.findViewById(R.id.pb_data_loading);
        this.error = root.findViewById(R.id.tv_net_error);
        error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it may be set after construction, and with
                // none set a tap does nothing.
                if (refreshListener != null) {
                    refreshListener.clickRefresh();
                }
            }
        });
    }

    public void setRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void showLoading() {
        root.setVisibility(View.VISIBLE);
        progress.setVisibility(View.VISIBLE);
        error.setVisibility(View.GONE);
    }

    /**
     * Only root is hidden and the children keep their last visibility, which the next show call
     * sets again.
     */
    public void hideLoading() {
        root.setVisibility(View.GONE);
    }

    /** Shows the net error message; tapping it asks the listener to load again. */
    public void showNetError() {
        root.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
        error.setVisibility(View.VISIBLE);
    }
}
