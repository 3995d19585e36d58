/*
 * Starts the app through the splash and checks that the bottom bar has five children, whose
 * visible texts read in order Trending, Explorer, My videos, More and Remove ads. It also checks
 * that the trending toolbar shows the app_name_title string.
 */
package com.norlalio.com.music;

import android.view.ViewGroup;

import com.norlalio.com.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashHandsOverToFiveTabsAndTrending() {
        MainActivity main = StandInHost.startMain().get();
        ViewGroup bottomBar = main.findViewById(R.id.bottomBar);
        assertEquals(5, bottomBar.getChildCount());
        List<String> texts = StandInHost.texts(bottomBar);
        assertEquals("[Trending, Explorer, My videos, More, Remove ads]", texts.toString());
        assertTrue(StandInHost.texts(main.findViewById(R.id.trending_toolbar)).contains(main.getString(R.string.app_name_title)));
    }
}
