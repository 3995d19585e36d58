/*
 * Builds a bare FrameLayout as the tab's view and loads the subclass's root screen into it through
 * the child fragment manager, so each tab keeps its own stack of screens.
 */
package com.norlalio.com.music.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norlalio.com.R;
import com.norlalio.support.v1.fragment.SupportFragment;

/**
 * A bottom-bar tab: a container whose own stack starts with the tab's root screen; screens the
 * root starts are pushed inside the tab.
 */
public abstract class AbsTabFragment extends SupportFragment {

    protected abstract SupportFragment newRootFragment();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(getContext());
        // The fixed id lets the child fragment manager find, and after a restore rebuild,
        // fragments in this container.
        layout.setId(R.id.tab_container);
        return layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After a restore the child manager already holds the root, and loading it again would
        // stack a second copy.
        if (getChildFragmentManager().findFragmentById(R.id.tab_container) == null) {
            loadRootFragment(R.id.tab_container, newRootFragment());
        }
    }
}
