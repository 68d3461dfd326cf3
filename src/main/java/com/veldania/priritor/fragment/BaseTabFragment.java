package com.veldania.priritor.fragment;

import android.view.View;

import com.veldania.priritor.ui.DataLoadingHelper;
import com.veldania.priritor.ydypt.utils.TextStyleHelper;

import http.HttpListener;
import http.HttpRequest;

/**
 * A page of the main screen's tab bar.
 */
public class BaseTabFragment extends BaseFragment implements HttpListener {
    /**
     * Separate from the inherited dataLoadingHelper; the two fields are set independently.
     */
    protected DataLoadingHelper loadingHelper;

    /** Its tab was selected and it is shown. */
    public void onTabShown() {
    }

    /** Its tab was selected again: by default, shown again. */
    public void refresh() {
        // A subclass that overrides only onTabShown gets that same work on a repeat selection.
        onTabShown();
    }

    /** Colours the title bar with the given id in the app's title style. */
    public void initTitleBar(View root, int id) {
        TextStyleHelper.setTitleBarStyle(root.findViewById(id));
    }

    /**
     * The HTTP callbacks do nothing here, so a page overrides only the ones it needs.
     */
    @Override
    public void onHttpStart(HttpRequest request) {
    }

    @Override
    public void onHttpResponse(HttpRequest request) {
    }

    @Override
    public void onHttpError(HttpRequest request) {
    }
}
