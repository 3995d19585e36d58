/*
 * Tab fragment whose newRootFragment returns a new PersonalFragment on every call.
 */
package com.norlalio.com.music.ui.tab;

import android.os.Bundle;

import com.norlalio.com.music.base.AbsTabFragment;
import com.norlalio.com.music.ui.fragment.PersonalFragment;
import com.norlalio.support.v1.fragment.SupportFragment;

/**
 * The tab whose root screen is PersonalFragment.
 */
public class TabPersonal extends AbsTabFragment {

    public static TabPersonal newInstance() {
        TabPersonal fragment = new TabPersonal();
        // An empty Bundle makes getArguments() non-null for any code that reads it later.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected SupportFragment newRootFragment() {
        return PersonalFragment.newInstance();
    }
}
