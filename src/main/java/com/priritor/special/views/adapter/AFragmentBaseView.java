/*
 * Shows one live category's lives as "title · host" lines in a ListView, filled by a "live/list"
 * request that carries the category. setActivity and initView must come before setData, since the
 * adapter needs the activity and the answer touches the adapter and empty view. setData stores the
 * category and loads once, onShow(true) loads again, and recycle drops the category so answers
 * that arrive afterwards are ignored. Answers are matched to the page by the category parameter
 * read back from the request.
 */
package com.priritor.special.views.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.priritor.special.fragment.SuperChainLiveListFragment2;
import com.veldania.priritor.R;
import com.veldania.priritor.live.model.LiveValueBean;
import com.veldania.priritor.net.HttpResponseData;

import http.HttpListener;
import http.HttpRequest;
import http.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The page of one live category: the category's lives, title and host, from the backend.
 */
public class AFragmentBaseView extends LinearLayout implements HttpListener {
    /**
     * Backs the ArrayAdapter directly, so it is cleared and refilled in place and then
     * notifyDataSetChanged is called.
     */
    private final List<String> lives = new ArrayList<>();
    private Activity activity;
    private ArrayAdapter<String> adapter;
    private TextView emptyView;
    private LiveValueBean.LiveCategroyListBean category;
    /**
     * The category last asked for, compared by reference with category so each category object is
     * requested once unless a refresh is asked for.
     */
    private LiveValueBean.LiveCategroyListBean requested;

    public AFragmentBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void initView() {
        ListView listView = (ListView) findViewById(R.id.lv_live_list);
        emptyView = (TextView) findViewById(R.id.tv_live_empty);
        // Rows use item_live as their layout; ArrayAdapter with only a resource id needs that
        // layout's root to be a TextView.
        adapter = new ArrayAdapter<>(activity, R.layout.item_live, lives);
        listView.setAdapter(adapter);
    }

    public void setData(LiveValueBean.LiveCategroyListBean category, SuperChainLiveListFragment2 fragment) {
        // A different category object makes requested differ from it and so triggers a load;
        // setting the same object again does not.
        this.category = category;
        onShow(false);
    }

    /** Loads the category's lives, unless they were already asked for and no refresh is wanted. */
    public void onShow(boolean refresh) {
        // Example: setData(a) sends a request and sets requested to a; a later onShow(false)
        // returns here, while onShow(true) sends again. Past this check category must not be null,
        // or getCategory below throws.
        if (!refresh && requested == category) {
            return;
        }
        requested = category;
        // This view is the request's listener, so the answer arrives in onHttpResponse or
        // onHttpError below.
        HttpRequest request = new HttpRequest(150002, "live/list", this);
        request.getParams().put("category", category.getCategory());
        RequestManager.getInstance().addRequest(request);
    }

    /** The page is hidden; it keeps its lives, and its answers still on their way fill it. */
    public void onHide() {
    }

    /** Clears the page for reuse with another category. */
    public void recycle(boolean clear) {
        // Clearing both makes onHttpResponse drop answers still in flight and makes the next
        // setData load afresh; with clear false the old lives stay on screen.
        category = null;
        requested = null;
        if (clear) {
            lives.clear();
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHttpStart(HttpRequest request) {
    }

    @Override
    public void onHttpResponse(HttpRequest request) {
        // Drops answers for a recycled page or for an earlier category, comparing the category
        // sent, read back from the request's params, with the current one by equals.
        if (category == null || !category.getCategory().equals(request.getParams().get("category"))) {
            return;
        }
        JsonObject body = ((HttpResponseData) request.getResponse()).getBody();
        // Lives are replaced rather than appended, so a refresh shows only the newest answer; each
        // element needs "title" and "host" values or the Gson reads throw.
        lives.clear();
        for (JsonElement element : body.getAsJsonArray("lives")) {
            JsonObject live = element.getAsJsonObject();
            lives.add(live.get("title").getAsString() + " · " + live.get("host").getAsString());
        }
        adapter.notifyDataSetChanged();
        // The empty view is shown only when the answer held no lives.
        emptyView.setVisibility(lives.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onHttpError(HttpRequest request) {
        // On error the empty view is shown whatever the category, and any lives already listed
        // stay.
        emptyView.setVisibility(View.VISIBLE);
    }
}
