/*
 * Visits each of the first four bottom-bar tabs in order, fires that tab toolbar's search action
 * and expects TabSearch as the only visible screen. It then clicks the toolbar's navigation button
 * and expects the tab's root screen back. roots[i] pairs tab position i with that root, so the
 * fifth tab is never visited.
 */
package com.norlalio.com.music;

import com.norlalio.com.music.ui.fragment.ExplorerFragment;
import com.norlalio.com.music.ui.fragment.MoreOptionFragment;
import com.norlalio.com.music.ui.fragment.PersonalFragment;
import com.norlalio.com.music.ui.fragment.TrendingFragment;
import com.norlalio.com.music.ui.tab.TabSearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.norlalio.com.music.ShellTest.*;
import static com.norlalio.com.music.StandInHost.*;
import static org.junit.Assert.assertEquals;

/**
 * Search from every tab's toolbar (a class of its own: it switches tabs).
 */
@RunWith(RobolectricTestRunner.class)
public class ShellSearchTest {

    @Test
    public void everyTabsToolbarOpensSearchAndItsBackArrowReturns() {
        MainActivity main = startMain().get();
        Class<?>[] roots = {TrendingFragment.class, ExplorerFragment.class, PersonalFragment.class, MoreOptionFragment.class};
        for (int i = 0; i < roots.length; i++) {
            tab(main, i);
            tapSearch(main);
            assertEquals(list(TabSearch.class), screens(main));
            // navigation gives the first ImageButton found depth-first under the search screen's
            // toolbar. settle then lets the pop finish before screens is read again.
            navigation(toolbar(shown(main).get(0))).performClick();
            settle();
            assertEquals(list(roots[i]), screens(main));
        }
    }
}
