package com.ht.dipndipksa.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * One tab per page of a ViewPager, titled with the adapter's page titles. The selected tab's
 * indicator takes the colour of its position in the given colours, repeating when there are
 * fewer colours than tabs.
 */
public class SlidingTabLayout extends TabLayout {

    private int[] indicatorColors;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                applyIndicatorColor(tab.getPosition());
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
    }

    public void setViewPager(ViewPager viewPager) {
        setupWithViewPager(viewPager);
    }

    public void setSelectedIndicatorColors(int... colors) {
        indicatorColors = colors;
        applyIndicatorColor(Math.max(getSelectedTabPosition(), 0));
    }

    private void applyIndicatorColor(int position) {
        if (indicatorColors != null && indicatorColors.length != 0) {
            setSelectedTabIndicatorColor(indicatorColors[position % indicatorColors.length]);
        }
    }
}
