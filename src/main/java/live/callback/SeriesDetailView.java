/*
 * View contract for a live-series detail screen. A caller can signal empty data and list or footer
 * load completion. It can also reach the list, its adapter, the series id and each header, price,
 * image, countdown and time widget directly, so it can fill the screen without knowing the layout.
 */
package live.callback;

import adapter.ListViewAdapter;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.uil.ZSImageView;
import com.veldania.priritor.live.views.CountdownView;
import com.veldania.priritor.live.views.ExpandableTextView;
import com.veldania.priritor.live.views.pulltorefresh.PullToRefreshListView;

/**
 * 系列直播详情
 */

public interface SeriesDetailView {
    void showEmptyData();

    void setFootDone();

    void setLoadDone();

    PullToRefreshListView getListView();

    ListViewAdapter getListViewAdapter();

    long getLiveSerieId();

    TextView getIbFocus();

    TextView getBgTitle();

    TextView getCount();

    ExpandableTextView getDescribe();

    ZSImageView getSeriesImgMask();

    TextView getSeriesSalePrice();

    TextView getSeriesPrice();

    ZSImageView getSeriesBg();

    View getLiveSeriesDetailPayBar();

    CountdownView getSaleCountdown();

    View getLayoutSeriesTime();
}
