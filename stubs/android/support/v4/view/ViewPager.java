/*
 * Pages sit stacked on one another and only the current one is visible, with no scrolling or
 * animation and a fixed window of one page on each side, unlike the support library's side-by-side
 * scrolling pages.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Stand-in for the support library's ViewPager: shows one page of its adapter at a time, keeps the
 * pages next to it, and moves a page on a horizontal swipe.
 */
public class ViewPager extends FrameLayout {
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private PagerAdapter adapter;
    private int currentItem;
    private final TreeMap<Integer, Object> items = new TreeMap<>();
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private float downX;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.setViewPager(null);
            for (Integer position : new ArrayList<>(items.keySet())) {
                this.adapter.destroyItem(this, position, items.remove(position));
            }
        }
        this.adapter = adapter;
        currentItem = 0;
        if (adapter != null) {
            adapter.setViewPager(this);
            populate();
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        // An out-of-range item is ignored here; the support library clamps it to the first or last
        // page.
        if (adapter == null || item < 0 || item >= adapter.getCount()) {
            return;
        }
        boolean changed = item != currentItem;
        currentItem = item;
        populate();
        if (changed) {
            // Listeners only ever get onPageSelected here; the support library also reports scroll
            // offsets and scroll-state changes.
            for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                listener.onPageSelected(item);
            }
        }
    }

    /** Asks each held page where it now stands, destroys the gone ones and fills the window again. */
    void dataSetChanged() {
        for (Integer position : new ArrayList<>(items.keySet())) {
            Object item = items.get(position);
            if (adapter.getItemPosition(item) == PagerAdapter.POSITION_NONE) {
                items.remove(position);
                adapter.destroyItem(this, position, item);
            }
        }
        int count = adapter.getCount();
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        populate();
    }

    private void populate() {
        int count = adapter.getCount();
        for (Integer position : new ArrayList<>(items.keySet())) {
            if (position < currentItem - 1 || position > currentItem + 1 || position >= count) {
                adapter.destroyItem(this, position, items.remove(position));
            }
        }
        for (int position = Math.max(0, currentItem - 1); position <= Math.min(count - 1, currentItem + 1); position++) {
            if (!items.containsKey(position)) {
                items.put(position, adapter.instantiateItem(this, position));
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Object current = items.get(currentItem);
            child.setVisibility(current != null && adapter.isViewFromObject(child, current) ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }
        return event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > getWidth() / 8f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                if (Math.abs(dx) > getWidth() / 4f) {
                    setCurrentItem(currentItem + (dx < 0 ? 1 : -1));
                }
                return true;
            default:
                return true;
        }
    }
}
