/*
 * Tab fragment whose newRootFragment builds a fresh TrendingFragment each time.
 */
package com.norlalio.com.music.ui.tab;

import android.os.Bundle;

import com.norlalio.com.music.base.AbsTabFragment;
import com.norlalio.com.music.ui.fragment.TrendingFragment;
import com.norlalio.support.v1.fragment.SupportFragment;

/**
 * The tab whose root screen is TrendingFragment.
 */
public class TabHome extends AbsTabFragment {

    public static TabHome newInstance() {
        TabHome fragment = new TabHome();
        // Setting an empty Bundle means getArguments() returns it rather than null.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected SupportFragment newRootFragment() {
        return TrendingFragment.newInstance();
    }
}
