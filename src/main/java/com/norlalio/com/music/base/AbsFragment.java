/*
 * Base fragment whose view is inflated early by setContentView and returned as is from
 * onCreateView and getView, so a subclass must set its layout before the view is requested. It
 * also offers lookups in that view, preferences that default to the "SETTING_PRES" file, and two
 * ways to fill a toolbar with the top-right menu.
 */
package com.norlalio.com.music.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.norlalio.com.R;
import com.norlalio.com.music.ui.tab.TabSearch;
import com.norlalio.support.v1.fragment.SupportFragment;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

public abstract class AbsFragment extends SupportFragment {

    private static final String TAG = "AbsFragment";
    protected MenuItem menuItem;
    private View rootView;
    private SharedPreferences setting;
    private LayoutInflater inflater;
    private int viewId;

    public AbsFragment() {
    }

    public AbsFragment(SharedPreferences setting) {
        this.setting = setting;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return rootView;
    }

    /**
     * The layout is inflated only when the id differs from the last one, so repeat calls keep the
     * same view. viewId starts at 0, so setContentView(0) leaves rootView null.
     */
    public void setContentView(int id) {
        if (id != viewId){
            viewId = id;
            inflater = LayoutInflater.from(_mActivity);
            rootView = inflater.inflate(id, null, false);
        }
    }

    public View findViewById(int id) {
        // Searches only the inflated layout, and throws NullPointerException if setContentView has
        // not run yet.
        return rootView.findViewById(id);
    }

    public void setSetting(SharedPreferences setting) {
        this.setting = setting;
    }

    public SharedPreferences getSetting() {
        // Injected preferences win; otherwise this reads the private "SETTING_PRES" file, the same
        // one AbsMainFragment reads.
        return (setting == null) ?
                getContext().getSharedPreferences("SETTING_PRES", Context.MODE_PRIVATE) : setting;
    }

    @Nullable
    @Override
    public View getView() {
        return rootView;
    }

    protected void initToolbarMenu(final Toolbar toolbar, final MaterialSearchView searchView) {
        toolbar.inflateMenu(R.menu.top_right_menu);
        // Only this overload sets menuItem, which links the search item to the MaterialSearchView.
        menuItem = toolbar.getMenu().findItem(R.id.action_search);
        searchView.setMenuItem(menuItem);
    }

    protected void initToolbarMenu(final Toolbar toolbar) {
        toolbar.inflateMenu(R.menu.top_right_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.action_search:
                        start(TabSearch.newInstance());
                        break;
                }

                // Every item click counts as handled, including ids other than the search action.
                return true;
            }
        });
    }
}
