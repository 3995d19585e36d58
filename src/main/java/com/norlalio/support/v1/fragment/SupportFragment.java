/*
 * Fragment base that pushes screens into its own container slot, hiding itself and recording a
 * back stack entry, and can hold a nested stack in its child FragmentManager. Back presses arrive
 * from SupportActivity through dispatchBackPressed, which asks the deepest visible child first. It
 * takes its animations from the host, so it must be attached to a SupportActivity.
 */
package com.norlalio.support.v1.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.norlalio.support.v1.fragment.anim.FragmentAnimator;

/**
 * Fragment that can push other screens in front of itself and hold a stack of its own.
 */
public class SupportFragment extends Fragment {

    /**
     * The only launch mode SupportActivity.start treats specially; any other value adds a new
     * instance.
     */
    public static final int SINGLETASK = 2;

    protected SupportActivity _mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host isn't a SupportActivity.
        _mActivity = (SupportActivity) context;
    }

    /**
     * Puts the first screen of this fragment's own stack into one of its views.
     */
    public void loadRootFragment(int containerId, SupportFragment fragment) {
        // Uses the child manager, so the new screen is nested inside this fragment, and
        // dispatchBackPressed and onHiddenChanged reach it.
        getChildFragmentManager().beginTransaction()
                .add(containerId, fragment, fragment.getClass().getName())
                .commit();
    }

    /**
     * Pushes the fragment in front of this one, in the same container; back takes it off again.
     */
    public void start(SupportFragment fragment) {
        FragmentAnimator animator = _mActivity.getFragmentAnimator();
        String tag = fragment.getClass().getName();
        // getId() is the container this fragment sits in, so the new screen takes the same slot.
        // Together with hide(this), addToBackStack means that popping the entry removes the new
        // screen and shows this one again.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(animator.getEnter(), animator.getExit(), animator.getPopEnter(), animator.getPopExit())
                .add(getId(), fragment, tag)
                .hide(this)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * A screen shown again after being hidden (its tab selected again, or the screen in front of
     * it taken off) resumes as it does on coming back to the app, and so does the top screen of
     * its own stack.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment runs no lifecycle callbacks, so onResume is called by hand.
        // This happens only if the fragment is resumed.
        if (!hidden && isResumed()) {
            onResume();
            // Passes the reshow down to the visible child so that nested screens resume too.
            SupportFragment top = SupportActivity.getTopFragment(getChildFragmentManager());
            if (top != null) {
                top.onHiddenChanged(false);
            }
        }
    }

    /**
     * Return true when this fragment has handled the back press.
     */
    public boolean onBackPressedSupport() {
        return false;
    }

    /**
     * The top screen of this fragment's own stack gets the back press first, then the stack
     * pops, and at its root this fragment's onBackPressedSupport decides.
     */
    boolean dispatchBackPressed() {
        FragmentManager children = getChildFragmentManager();
        SupportFragment top = SupportActivity.getTopFragment(children);
        // The child answers first; when it consumes the press, nothing here runs.
        if (top != null && top.dispatchBackPressed()) {
            return true;
        }
        // A screen that a child pushed with start lands in this child manager's back stack, so it
        // is popped here.
        if (children.getBackStackEntryCount() > 0) {
            children.popBackStack();
            return true;
        }
        return onBackPressedSupport();
    }
}
