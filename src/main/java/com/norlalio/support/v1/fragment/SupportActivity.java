/*
 * Base activity that hosts SupportFragment screens in one container. loadRootFragment records the
 * container id and onSaveInstanceState keeps it, so start can still add screens there after
 * recreation. Fragments are tagged with their class name, which findFragment and the SINGLETASK
 * check depend on. A back press goes to the topmost visible SupportFragment found by
 * getTopFragment. Subclasses supply showExitDialog for when no fragment takes the press.
 */
package com.norlalio.support.v1.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.norlalio.support.v1.fragment.anim.FragmentAnimator;

import java.util.List;

/**
 * Activity that holds its screens as fragments in one container. A back press goes to the top
 * fragment first; when no fragment takes it, onBackPressedSupport runs.
 */
public abstract class SupportActivity extends AppCompatActivity {

    private static final String KEY_CONTAINER = "support_container_id";
    private FragmentAnimator mFragmentAnimator;
    private int mContainerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per creation; getFragmentAnimator hands this same instance to every
        // SupportFragment.start.
        mFragmentAnimator = onCreateFragmentAnimator();
        // Restores the container id, so start still has a target if loadRootFragment is not called
        // again after recreation.
        if (savedInstanceState != null) {
            mContainerId = savedInstanceState.getInt(KEY_CONTAINER);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CONTAINER, mContainerId);
    }

    /**
     * The animations of screens pushed with SupportFragment.start.
     */
    public FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator();
    }

    public FragmentAnimator getFragmentAnimator() {
        return mFragmentAnimator;
    }

    public void loadRootFragment(int containerId, SupportFragment fragment) {
        // Must run before the activity's start, which adds to this id.
        mContainerId = containerId;
        getSupportFragmentManager().beginTransaction()
                .add(containerId, fragment, fragment.getClass().getName())
                .commit();
    }

    @SuppressWarnings("unchecked")
    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        // Looks up by the class-name tag used when adding. With several instances of one class
        // only one of them is returned. The cast is unchecked.
        return (T) getSupportFragmentManager().findFragmentByTag(fragmentClass.getName());
    }

    public void showHideFragment(SupportFragment show, SupportFragment hide) {
        getSupportFragmentManager().beginTransaction().show(show).hide(hide).commit();
    }

    /**
     * Adds the fragment to the root container. With SINGLETASK an instance already there is
     * shown instead.
     */
    public void start(SupportFragment fragment, int launchMode) {
        SupportFragment existing = findFragment(fragment.getClass());
        // The lookup runs in every mode, but only SINGLETASK reuses the result. Other modes always
        // add a new instance, which then shares its class tag with the older one.
        if (launchMode == SupportFragment.SINGLETASK && existing != null) {
            getSupportFragmentManager().beginTransaction().show(existing).commit();
            return;
        }
        // Adds on top without hiding anything and without a back stack entry.
        getSupportFragmentManager().beginTransaction()
                .add(mContainerId, fragment, fragment.getClass().getName())
                .commit();
    }

    @Override
    public void onBackPressed() {
        SupportFragment top = getTopFragment(getSupportFragmentManager());
        // Falls through to onBackPressedSupport when there is no visible SupportFragment or it
        // declines. super.onBackPressed is never called, so the default back handling doesn't run.
        if (top == null || !top.dispatchBackPressed()) {
            onBackPressedSupport();
        }
    }

    /**
     * What a back press does when no fragment takes it: at the root, the exit dialog.
     */
    public void onBackPressedSupport() {
        showExitDialog();
    }

    protected abstract void showExitDialog();

    static SupportFragment getTopFragment(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        // Walks the fragments the manager reports from last to first and takes the first added,
        // non-hidden SupportFragment. Screens hidden by SupportFragment.start are skipped, and
        // null is returned when none qualifies.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof SupportFragment && fragment.isAdded() && !fragment.isHidden()) {
                return (SupportFragment) fragment;
            }
        }
        return null;
    }
}
