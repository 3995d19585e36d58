/*
 * Opens the main screen through the splash, taps the fourth bottom-bar tab and checks that
 * MoreOptionFragment is the only visible screen. Its settings list must hold exactly one row,
 * whose visible texts are "Player size" followed by an empty string. The helpers come statically
 * from ShellTest and StandInHost.
 */
package com.norlalio.com.music;

import com.norlalio.com.R;
import com.norlalio.com.music.ui.fragment.MoreOptionFragment;
import com.norlalio.lib.widget.SettingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.norlalio.com.music.ShellTest.*;
import static com.norlalio.com.music.StandInHost.*;
import static org.junit.Assert.assertEquals;

/**
 * The More tab (a class of its own: it switches tabs).
 */
@RunWith(RobolectricTestRunner.class)
public class ShellMoreTest {

    @Test
    public void moreTabListsThePlayerSizeRow() {
        MainActivity main = startMain().get();
        // Position 3 is the fourth child of the bar, counted from zero.
        tab(main, 3);
        assertEquals(list(MoreOptionFragment.class), screens(main));
        SettingView settings = shown(main).get(0).getView().findViewById(R.id.sv_more_option);
        assertEquals(1, settings.getChildCount());
        assertEquals("[Player size, ]", texts(settings.getChildAt(0)).toString());
    }
}
