package com.norlalio.com.music;

import com.norlalio.com.music.ui.fragment.ExplorerFragment;
import com.norlalio.com.music.ui.fragment.MoreOptionFragment;
import com.norlalio.com.music.ui.fragment.PersonalFragment;
import com.norlalio.com.music.ui.fragment.TrendingFragment;
import com.norlalio.com.music.ui.tab.TabSearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.norlalio.com.music.ShellTest.list;
import static com.norlalio.com.music.ShellTest.navigation;
import static com.norlalio.com.music.ShellTest.screens;
import static com.norlalio.com.music.ShellTest.settle;
import static com.norlalio.com.music.ShellTest.shown;
import static com.norlalio.com.music.ShellTest.tab;
import static com.norlalio.com.music.ShellTest.tapSearch;
import static com.norlalio.com.music.ShellTest.toolbar;
import static org.junit.Assert.assertEquals;

/**
 * Issue 5: search from every tab's toolbar (a class of its own: it switches tabs).
 */
@RunWith(RobolectricTestRunner.class)
public class ShellSearchTest {

    @Test
    public void everyTabsToolbarOpensSearchAndItsBackArrowReturns() {
        MainActivity main = StandInHost.startMain().get();
        Class<?>[] roots = {TrendingFragment.class, ExplorerFragment.class, PersonalFragment.class, MoreOptionFragment.class};
        for (int i = 0; i < roots.length; i++) {
            tab(main, i);
            tapSearch(main);
            assertEquals(list(TabSearch.class), screens(main));
            navigation(toolbar(shown(main).get(0))).performClick();
            settle();
            assertEquals(list(roots[i]), screens(main));
        }
    }
}
