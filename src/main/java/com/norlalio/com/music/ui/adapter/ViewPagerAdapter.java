/*
 * Supplies a two-page ViewPager: page 0 is a play-queue layout inflated with AppTheme, and page 1
 * is a bare RecyclerView built in code. Both views are made once in the constructor and reused.
 * instantiateItem adds the same instance back to the container and destroyItem only removes it, so
 * callers can fill the pages through getViewOne and getViewTwo at any time.
 */
package com.norlalio.com.music.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlalio.com.R;

public class ViewPagerAdapter extends PagerAdapter {
    private Context context;

    private RecyclerView viewTwo;
    private View playQueue;
    private RecyclerView viewOne;

    public ViewPagerAdapter(Context context) {
        this.context = context;
        // Inflated with no parent because instantiateItem attaches it later.
        playQueue = LayoutInflater.from(new ContextThemeWrapper(context, R.style.AppTheme)).inflate(R.layout.view_player_queue_entry, null);
        // getViewOne returns this inner list, not the page root that the pager shows.
        viewOne = playQueue.findViewById(R.id.rv_play_queue);
        viewTwo = new RecyclerView(this.context);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so an identity check is enough.
        return view == object;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        if (position == 0) {
            container.addView(playQueue);
            view = playQueue;
        } else if (position == 1) {
            container.addView(viewTwo);
            view = viewTwo;
        } else {
            // Only positions 0 and 1 exist, matching getCount.
            throw new IllegalArgumentException("Unsupported position. Found: " + position);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public RecyclerView getViewTwo() {
        return viewTwo;
    }

    public RecyclerView getViewOne() {
        return viewOne;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return context.getString(R.string.play_queue);
        } else if (position == 1) {
            return context.getString(R.string.suggest_list);
        }
        // Positions beyond the two pages have no title.
        throw new IndexOutOfBoundsException("ViewPagerAdapter.class - Không được phép vượt quá 3 view!");
    }
}
