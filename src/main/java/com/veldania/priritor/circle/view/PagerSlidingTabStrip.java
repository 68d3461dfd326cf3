/*
 * Builds one title TextView per page of a ViewPager's adapter inside a horizontal LinearLayout,
 * and listens to the pager so the selected title's colour and the indicator follow the current
 * page. Tapping a title sets the pager's current item, which comes back through onPageSelected to
 * restyle the titles and scroll the chosen one to the middle. onDraw paints a full-width
 * underline, dividers between titles and an indicator bar under the selected title. Style setters
 * take effect at once, except setShouldExpand, which only shapes titles built by a later
 * setViewPager call.
 */
package com.veldania.priritor.circle.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of the pager's page titles: tapping one selects its page, and the selected title and the
 * indicator under it follow the pager.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    /**
     * The scroll view's only child; title i is child i, so page positions index it directly.
     */
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    /**
     * Guards addOnPageChangeListener so it runs on the first setViewPager call only, whatever
     * pager later calls pass.
     */
    private boolean listening;
    private int selected;
    /**
     * Colours are ARGB ints; the unselected text colour is used for every title but the selected
     * one.
     */
    private int textColor = 0xff666666;
    private int selectedTextColor = 0xff000000;
    private int indicatorColor = 0xff000000;
    private int underlineColor = 0x1a000000;
    private int dividerColor = 0x1a000000;
    /**
     * Heights and paddings are raw pixels, not dp, while textSize is applied in sp by updateTabs.
     */
    private int indicatorHeight = 4;
    private int underlineHeight = 2;
    private int tabPadding = 24;
    private int indicatorPaddingLeft;
    private int indicatorPaddingRight;
    private int textSize = 14;
    private boolean shouldExpand;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the container to the strip's width when titles are narrower, so
        // expanded titles can share it.
        setFillViewport(true);
        // ViewGroups skip onDraw by default; this turns it on for the underline, dividers and
        // indicator.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (!listening) {
            pager.addOnPageChangeListener(this);
            listening = true;
        }
        // Titles are rebuilt on each call, so calling this again picks up a changed page count or
        // titles.
        tabsContainer.removeAllViews();
        // The pager must already have an adapter, or getAdapter() returns null here.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            // Expanded titles get width 0 and weight 1, so they split the width evenly; otherwise
            // each is as wide as its text plus padding.
            tabsContainer.addView(tab, shouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Starts from the pager's current page, so the strip matches a pager that was already
        // moved.
        selected = pager.getCurrentItem();
        updateTabs();
    }

    /** The title of each page, in order. */
    public TextView getTab(int position) {
        // getChildAt returns null for a position outside the titles.
        return (TextView) tabsContainer.getChildAt(position);
    }

    private void updateTabs() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            tab.setTextColor(i == selected ? selectedTextColor : textColor);
            tab.setSelected(i == selected);
        }
        // The indicator is painted in onDraw, not by the titles, so the strip must be redrawn
        // after selected changes.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        paint.setColor(underlineColor);
        // The underline spans the container's width, which can be wider than the strip when titles
        // scroll.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
        paint.setColor(dividerColor);
        // One divider per gap, so n titles give n−1 lines, each over the middle half of the
        // height, e.g. from 25 to 75 for a height of 100.
        for (int i = 0; i < tabsContainer.getChildCount() - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), height / 4f, tab.getRight(), height * 3 / 4f, paint);
        }
        // Null before titles exist or when selected is past the last title; then no indicator is
        // drawn.
        View current = tabsContainer.getChildAt(selected);
        if (current != null) {
            paint.setColor(indicatorColor);
            canvas.drawRect(current.getLeft() + indicatorPaddingLeft, height - indicatorHeight,
                    current.getRight() - indicatorPaddingRight, height, paint);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        updateTabs();
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Centres the chosen title: with a 1080-pixel strip and a 200-wide title at left 900,
            // the target is 900 − 440 = 460; smoothScrollTo clamps targets below 0 or past the
            // end.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    /**
     * Scroll offsets are ignored, so the indicator jumps on selection instead of following a drag.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void setTextColor(int color) {
        textColor = color;
        updateTabs();
    }

    public void setSelectedTextColorResource(int resId) {
        // getColor with a theme argument needs API level 23 or later.
        selectedTextColor = getResources().getColor(resId, null);
        updateTabs();
    }

    public void setUnderlineHeight(int height) {
        underlineHeight = height;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setTabPaddingLeftRight(int padding) {
        tabPadding = padding;
        updateTabs();
    }

    public void setDividerColorResource(int resId) {
        dividerColor = getResources().getColor(resId, null);
        invalidate();
    }

    public void setIndicatorHeight(int height) {
        indicatorHeight = height;
        invalidate();
    }

    /**
     * Only stored; titles already built keep their layout params until setViewPager builds them
     * again.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
    }

    public void setTextSize(int sp) {
        textSize = sp;
        updateTabs();
    }

    public void setIndicatorPaddingLeft(int padding) {
        indicatorPaddingLeft = padding;
        invalidate();
    }

    public void setIndicatorPaddingRight(int padding) {
        indicatorPaddingRight = padding;
        invalidate();
    }
}
