// Stand-in for LikeButton (com.like), written for this app. A FrameLayout holding an ImageView
// that shows Android's own star (on when liked, off when not) instead of the library's animated
// heart. setLiked only changes the state; a user tap (performClick) toggles it and then tells the
// OnLikeListener.
package com.like;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class LikeButton extends FrameLayout {

    private final ImageView icon;
    private boolean liked;
    private OnLikeListener onLikeListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        // Only FrameLayout's own attributes are read here, while the real LikeButton also reads
        // its icon, size and colour attributes from attrs.
        super(context, attrs);
        icon = new ImageView(context);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                android.view.Gravity.CENTER));
        setClickable(true);
        showState();
    }

    /** Sets the shown state without calling the listener; null counts as not liked. */
    public void setLiked(Boolean status) {
        liked = Boolean.TRUE.equals(status);
        showState();
    }

    public boolean isLiked() {
        return liked;
    }

    /** Replaces the previous listener. */
    public void setOnLikeListener(OnLikeListener listener) {
        this.onLikeListener = listener;
    }

    @Override
    public boolean performClick() {
        if (!isEnabled()) {
            return false;
        }
        liked = !liked;
        showState();
        if (onLikeListener != null) {
            if (liked) {
                onLikeListener.liked(this);
            } else {
                onLikeListener.unLiked(this);
            }
        }
        super.performClick();
        return true;
    }

    private void showState() {
        icon.setImageResource(liked ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        setContentDescription(liked ? "Liked" : "Not liked");
        setSelected(liked);
    }
}
