/*
 * Fills only the enter and popExit slots, so the covered screen hides and reappears without
 * animation.
 */
package com.norlalio.support.v1.fragment.anim;

import com.norlalio.com.R;

/**
 * A pushed screen slides up from the bottom, and slides back down when it is taken off.
 */
public class VerticalAnimation extends FragmentAnimator {

    public VerticalAnimation() {
        super(R.anim.v_fragment_enter, 0, 0, R.anim.v_fragment_exit);
    }
}
