// Stand-in for XTabLayout (not served): a scrollable row of tab TextViews; the first added tab starts selected, taps select a tab and tell the listener, and it can follow a ViewPager.
package com.androidkun.xtablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class XTabLayout extends HorizontalScrollView {
    private final LinearLayout tabStrip;
    private final List<Tab> tabs = new ArrayList<>();
    private Tab selectedTab;
    private OnTabSelectedListener onTabSelectedListener;
    private ViewPager viewPager;

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        addView(tabStrip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Tab newTab() {
        return new Tab(this);
    }

    public void addTab(Tab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        tabStrip.addView(tab.view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        if (selectedTab == null) {
            selectTab(tab);
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        onTabSelectedListener = listener;
    }

    public int getSelectedTabPosition() {
        return selectedTab != null ? selectedTab.position : -1;
    }

    /** Rebuilds the tabs from the pager adapter's titles; afterwards a tab tap turns the page and a page turn selects the tab. */
    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        tabs.clear();
        tabStrip.removeAllViews();
        selectedTab = null;
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            addTab(newTab().setText(adapter.getPageTitle(i)));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(tabs.get(position));
            }
        });
    }

    void selectTab(Tab tab) {
        if (tab == selectedTab) {
            if (onTabSelectedListener != null) {
                onTabSelectedListener.onTabReselected(tab);
            }
            return;
        }
        Tab unselected = selectedTab;
        if (unselected != null) {
            unselected.view.setSelected(false);
        }
        selectedTab = tab;
        tab.view.setSelected(true);
        if (onTabSelectedListener != null) {
            if (unselected != null) {
                onTabSelectedListener.onTabUnselected(unselected);
            }
            onTabSelectedListener.onTabSelected(tab);
        }
        if (viewPager != null) {
            viewPager.setCurrentItem(tab.position);
        }
    }

    public static class Tab {
        final TextView view;
        int position = -1;

        Tab(XTabLayout parent) {
            view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            // Tab text colours are fixed here, black when selected and grey otherwise. XTabLayout
            // takes its tab colours and indicator from XML attributes, which this stub passes to
            // HorizontalScrollView without reading.
            view.setTextColor(new ColorStateList(
                    new int[][]{{android.R.attr.state_selected}, {}}, new int[]{Color.BLACK, Color.GRAY}));
            view.setOnClickListener(v -> parent.selectTab(this));
        }

        public Tab setText(CharSequence text) {
            view.setText(text);
            return this;
        }

        public CharSequence getText() {
            return view.getText();
        }

        public int getPosition() {
            return position;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
