/*
 * Tab fragment whose newRootFragment returns a new MoreOptionFragment on every call.
 */
package com.norlalio.com.music.ui.tab;

import android.os.Bundle;

import com.norlalio.com.music.base.AbsTabFragment;
import com.norlalio.com.music.ui.fragment.MoreOptionFragment;
import com.norlalio.support.v1.fragment.SupportFragment;

/**
 * The tab whose root screen is MoreOptionFragment.
 */
public class TabMoreOption extends AbsTabFragment {

    public static TabMoreOption newInstance() {
        TabMoreOption fragment = new TabMoreOption();
        // An empty Bundle makes getArguments() non-null for any code that reads it later.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected SupportFragment newRootFragment() {
        return MoreOptionFragment.newInstance();
    }
}
