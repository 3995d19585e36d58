/*
 * Tab fragment whose newRootFragment returns a new ExplorerFragment on every call.
 */
package com.norlalio.com.music.ui.tab;

import android.os.Bundle;

import com.norlalio.com.music.base.AbsTabFragment;
import com.norlalio.com.music.ui.fragment.ExplorerFragment;
import com.norlalio.support.v1.fragment.SupportFragment;

/**
 * The tab whose root screen is ExplorerFragment.
 */
public class TabExplorer extends AbsTabFragment {

    public static TabExplorer newInstance() {
        TabExplorer fragment = new TabExplorer();
        // An empty Bundle makes getArguments() non-null for any code that reads it later.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected SupportFragment newRootFragment() {
        return ExplorerFragment.newInstance();
    }
}
