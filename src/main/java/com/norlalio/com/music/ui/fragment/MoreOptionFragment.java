/*
 * Builds a settings screen with one entry, whose title comes from a string resource, and shows it
 * in a SettingView under a toolbar colored from ConfigManager. Unlike the swipe-back screens, it
 * sets no toolbar title and no back button.
 */
package com.norlalio.com.music.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norlalio.com.R;
import com.norlalio.com.music.base.AbsFragment;
import com.norlalio.com.music.util.ConfigManager;
import com.norlalio.lib.widget.SettingView;
import com.norlalio.lib.widget.entity.SettingData;
import com.norlalio.lib.widget.entity.SettingViewItemData;
import com.norlalio.lib.widget.item.BasicItemViewH;

import java.util.ArrayList;
import java.util.List;

public class MoreOptionFragment extends AbsFragment {

    /**
     * mItemData and mSettingViewItemData hold only the last entry made by initMenu; mSettingList
     * keeps every entry.
     */
    private SettingData mItemData;
    private SettingViewItemData mSettingViewItemData;
    private List<SettingViewItemData> mSettingList;
    @Bind(R.id.sv_more_option)
    protected SettingView settingView;
    @Bind(R.id.toolbar)
    protected Toolbar toolbar;

    public static MoreOptionFragment newInstance() {
        MoreOptionFragment fragment = new MoreOptionFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_fragment_more_option);
        ButterKnife.bind(this, getView());
        initToolbarMenu(toolbar);
        toolbar.setBackgroundColor(ConfigManager.getToolbarColor());

        mSettingList = new ArrayList<>();
        // initMenu fills mSettingList before the list is handed to settingView.
        initMenu();
        settingView.setAdapter(mSettingList);
    }

    private void initMenu() {
        mItemData = new SettingData();
        mItemData.setTitle(getString(R.string.setting_poup_player_size));
        mItemData.setSubTitle("");
        mSettingViewItemData = new SettingViewItemData();
        mSettingViewItemData.setData(mItemData);
        // Each entry pairs its data with the view that draws it, here a BasicItemViewH built on
        // this context.
        mSettingViewItemData.setItemView(new BasicItemViewH(getContext()));
        mSettingList.add(mSettingViewItemData);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
