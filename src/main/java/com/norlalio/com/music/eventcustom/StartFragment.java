/*
 * Event carrying one SupportFragment in a public field, set when the event is built.
 */
package com.norlalio.com.music.eventcustom;

import com.norlalio.support.v1.fragment.SupportFragment;

public class StartFragment {
    public SupportFragment targetFragment;

    public StartFragment(SupportFragment targetFragment) {
        this.targetFragment = targetFragment;
    }
}
