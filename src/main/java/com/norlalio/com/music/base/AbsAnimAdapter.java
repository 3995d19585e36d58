/*
 * Runs the animators a subclass builds for each row as RecyclerView binds it, giving them all the
 * same duration and interpolator. It remembers the highest position animated so far, so scrolling
 * back does not replay animations. Rows that are not animated get their alpha, scale and
 * translation reset, so a reused view shows at rest.
 */
package com.norlalio.com.music.base;

import android.animation.Animator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * Adapter that animates each row with getAnimators as it is bound: with first-only on, a
 * position animates only the first time it shows.
 */
public abstract class AbsAnimAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private final Context context;
    private int duration = 300;
    private Interpolator interpolator = new LinearInterpolator();
    /**
     * Starts at -1 so that position 0 counts as new on the first bind; it is set to each position
     * that animates.
     */
    private int lastPosition = -1;
    private boolean isFirstOnly = true;
    private boolean enableAnim = true;

    public AbsAnimAdapter(Context context) {
        this.context = context;
    }

    /**
     * Called on every bind that animates, with the row's view; each returned animator gets the
     * current duration and interpolator and is started at once.
     */
    protected abstract Animator[] getAnimators(View view);

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        View view = holder.itemView;
        // Example with first-only on and lastPosition 5: position 6 animates and moves
        // lastPosition to 6, while position 4 takes the reset branch.
        if (enableAnim && (!isFirstOnly || position > lastPosition)) {
            for (Animator animator : getAnimators(view)) {
                animator.setDuration(duration);
                animator.setInterpolator(interpolator);
                animator.start();
            }
            lastPosition = position;
        } else {
            // A recycled view may still hold the state of an earlier animation.
            view.setAlpha(1f);
            view.setScaleX(1f);
            view.setScaleY(1f);
            view.setTranslationX(0f);
            view.setTranslationY(0f);
        }
    }

    public Context getContext() {
        return context;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setFirstOnly(boolean firstOnly) {
        isFirstOnly = firstOnly;
    }

    public void enableAnim(boolean enable) {
        enableAnim = enable;
    }

    public boolean isEnableAnim() {
        return enableAnim;
    }
}
