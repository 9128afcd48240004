/*
 * Shows a row of tabs, one per page title, above a ViewPager and keeps the two in step. The
 * constructor places a TabStrip inside the scroll view. setViewPager clears that strip, builds one
 * tab per adapter page and attaches an internal listener to the pager. As the pager scrolls, that
 * listener passes the position and offset to the strip and scrolls the row. The strip then draws
 * the indicator, moved part of the way toward the next tab. The tab layout, even spacing, tab
 * count and typeface are read only while the tabs are built, so they must be set before
 * setViewPager; the colorizer is read at each draw.
 */
package com.lantavel.common.uimodule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs over a ViewPager, one per page title: a tap on a tab selects its page, and the
 * indicator under the tabs follows the pager as it moves.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    public interface TypefaceListener {
        Typeface getTypeface();
    }

    /**
     * The only direct child of the scroll view; every tab view is added to it, so child indexes
     * equal page positions.
     */
    private final TabStrip mTabStrip;
    private final InternalViewPagerListener mInternalListener = new InternalViewPagerListener();
    private int mTabViewLayoutId;
    private int mTabViewTextViewId;
    private boolean mDistributeEvenly;
    private int mTabCountPager;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private TypefaceListener mTypefaceListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Together with MATCH_PARENT below, this makes the strip at least as wide as the visible
        // area, so weighted tabs share that width.
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    /** Each tab is the layout layoutResId; its TextView textViewId shows the page title. */
    public void setCustomTabView(int layoutResId, int textViewId) {
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
    }

    public void setCustomTabColorizer(TabColorizer colorizer) {
        // The field belongs to the nested strip but is reachable from here; the indicator is drawn
        // only once a colorizer is set.
        mTabStrip.mColorizer = colorizer;
        mTabStrip.invalidate();
    }

    /**
     * The listener is registered on the pager itself, and only once, by setViewPager: a host that
     * already listens to the pager and gives itself here too hears each change once.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mPageChangeListener = listener;
    }

    public void setTypefaceListener(TypefaceListener listener) {
        mTypefaceListener = listener;
    }

    /** How many tabs share the screen's width; 0 lets the tabs take their own width. */
    public void setTabCountPager(int count) {
        mTabCountPager = count;
    }

    public View getTabStrip() {
        return mTabStrip;
    }

    public void setViewPager(ViewPager viewPager) {
        // The old tabs are dropped first, so calling this again rebuilds the row instead of adding
        // to it.
        mTabStrip.removeAllViews();
        if (mViewPager != null) {
            // Detaches from the previous pager, so it no longer moves this strip.
            mViewPager.removeOnPageChangeListener(mInternalListener);
        }
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(mInternalListener);
            if (mPageChangeListener != null) {
                // Removing before adding keeps the host listener from being registered twice when
                // setViewPager runs more than once on the same pager.
                viewPager.removeOnPageChangeListener(mPageChangeListener);
                viewPager.addOnPageChangeListener(mPageChangeListener);
            }
            populateTabStrip();
            // No page event fires until the pager moves, so the indicator is placed under the
            // current page here.
            mTabStrip.onViewPagerPageChanged(viewPager.getCurrentItem(), 0f);
        }
    }

    private void populateTabStrip() {
        // Requires setCustomTabView to have been called, since the tab layout and title view ids
        // are used just as stored.
        PagerAdapter adapter = mViewPager.getAdapter();
        int count = adapter != null ? adapter.getCount() : 0;
        // The width comes from the display, not from this view: with 1080 px and 4 tabs, each tab
        // is 270 px, and integer division drops any remainder.
        int tabWidth = mTabCountPager > 0 ? getResources().getDisplayMetrics().widthPixels / mTabCountPager : 0;
        Typeface typeface = mTypefaceListener != null ? mTypefaceListener.getTypeface() : null;
        for (int i = 0; i < count; i++) {
            View tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
            TextView titleView = (TextView) tabView.findViewById(mTabViewTextViewId);
            titleView.setText(adapter.getPageTitle(i));
            if (typeface != null) {
                titleView.setTypeface(typeface);
            }
            // The cast works because inflating against mTabStrip without attaching gives
            // LinearLayout params; when neither branch applies, a tab keeps the width from its
            // layout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            if (tabWidth > 0) {
                params.width = tabWidth;
                params.weight = 0;
            } else if (mDistributeEvenly) {
                params.width = 0;
                params.weight = 1;
            }
            // A final copy for each tab, so every click listener selects its own page.
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabStrip.addView(tabView);
        }
    }

    /** Keeps the tab before the selected one in sight, so the way back shows too. */
    private void scrollToTab(int position, float offset) {
        View tab = mTabStrip.getChildAt(position);
        if (tab != null) {
            // With the tab's left edge at 300, a width of 200 and an offset of 0.5, x is 400 and
            // the row scrolls to 200, or to 0 for the first tabs.
            int x = tab.getLeft() + (int) (offset * tab.getWidth());
            scrollTo(Math.max(0, x - tab.getWidth()), 0);
        }
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The position is the page on the left and the offset runs from 0 to 1 toward the next
            // page, so the indicator slides smoothly during a drag.
            mTabStrip.onViewPagerPageChanged(position, positionOffset);
            scrollToTab(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            // Covers a selection made without a scroll, such as a tab tap, by snapping the
            // indicator and row to the page.
            mTabStrip.onViewPagerPageChanged(position, 0f);
            scrollToTab(position, 0f);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /** The tabs in a row, with the indicator drawn under the selected one. */
    private static class TabStrip extends LinearLayout {
        private final Paint mPaint = new Paint();
        private final int mIndicatorHeight;
        private TabColorizer mColorizer;
        private int mSelectedPosition;
        private float mSelectionOffset;

        TabStrip(Context context) {
            super(context);
            // Clears the flag that lets a ViewGroup skip drawing, so invalidate leads to the
            // indicator being drawn.
            setWillNotDraw(false);
            // Three density-independent pixels: at a density of 2.0 this gives 6 px.
            mIndicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            mSelectedPosition = position;
            mSelectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            // The tabs are drawn first, so the indicator lies on top of them.
            super.dispatchDraw(canvas);
            View selected = getChildAt(mSelectedPosition);
            if (selected == null || mColorizer == null) {
                return;
            }
            float left = selected.getLeft();
            float right = selected.getRight();
            View next = getChildAt(mSelectedPosition + 1);
            if (mSelectionOffset > 0f && next != null) {
                // For a selected tab spanning 0 to 200 and a next tab spanning 200 to 500 at an
                // offset of 0.25, the indicator spans 50 to 275.
                left += mSelectionOffset * (next.getLeft() - left);
                right += mSelectionOffset * (next.getRight() - right);
            }
            mPaint.setColor(mColorizer.getIndicatorColor(mSelectedPosition));
            // A band along the strip's bottom edge, as tall as mIndicatorHeight, in the color for
            // the selected position.
            canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mPaint);
        }
    }
}
