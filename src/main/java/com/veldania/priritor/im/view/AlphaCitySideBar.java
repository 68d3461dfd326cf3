/*
 * Draws a column of 28 labels (two non-letter labels, then A to Z) and turns touches on it into
 * list jumps. A caller wires it up with setListView, setTextView and init before use. init sets up
 * the paint; without it, labels are drawn with the default paint. While the finger is down,
 * onTouchEvent maps the touch height to a label, shows that label in the hint view, and asks the
 * city adapter for the label's first row.
 */
package com.veldania.priritor.im.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import adapters.CityListAdapter;


/**
 * The letter index beside the city list: touching a letter shows it in the hint and moves the list
 * to that letter.
 */
public class AlphaCitySideBar extends View {
    private static final String[] LETTERS = {"历史", "推荐", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ListView listView;
    private TextView hintView;

    public AlphaCitySideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setTextView(TextView hintView) {
        this.hintView = hintView;
    }

    public void init() {
        paint.setColor(0xff666666);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each label gets an equal band of the height; with 28 labels on a 560 px bar, each band
        // is 20 px.
        float height = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // The baseline sits at 0.7 of a band, so label A (index 2) is drawn at y = 20 × 2.7 =
            // 54.
            canvas.drawText(LETTERS[i], getWidth() / 2f, height * (i + 0.7f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Maps the touch y to a band: at y 110 on a 560 px bar, 110 / 560 × 28 = 5.5, truncated to
        // 5, which is D. The clamp keeps touches above or below the view on the first or last
        // label.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        // Lifting or cancelling only hides the hint and leaves the list where it is.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (hintView != null) {
                hintView.setVisibility(INVISIBLE);
            }
            return true;
        }
        if (hintView != null) {
            hintView.setText(LETTERS[index]);
            hintView.setVisibility(VISIBLE);
        }
        // A label with no entry in the adapter's position map, or a list without a
        // CityListAdapter, leaves the list unmoved.
        Integer position = cityAdapter() == null ? null : cityAdapter().getLetterPositions().get(LETTERS[index]);
        if (position != null) {
            listView.setSelection(position);
        }
        return true;
    }

    private CityListAdapter cityAdapter() {
        ListAdapter adapter = listView == null ? null : listView.getAdapter();
        // ListView wraps its adapter when headers or footers are added, so it is unwrapped here to
        // find the city adapter.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof CityListAdapter ? (CityListAdapter) adapter : null;
    }
}
