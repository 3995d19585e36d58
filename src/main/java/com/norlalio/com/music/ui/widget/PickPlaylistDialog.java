/*
 * Shows a card dialog that lists playlists, where each tap on a row toggles its selected flag and
 * check mark and at once adds or removes that playlist through DataHelper. A static instance set
 * by create supports a builder style in which the caller chains setters and then shows the dialog.
 * setPlayLists and setHelper must run before the dialog is first shown, because onCreate hands the
 * list and the helper to the adapter at that point; only setPlayLists also reaches an existing
 * adapter. The close button passes the same list, with its updated flags, to the OnCloseListener.
 */
package com.norlalio.com.music.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norlalio.com.R;
import com.norlalio.com.music.base.AbsRecyclerViewAdapter;
import com.norlalio.com.music.base.RecyclerViewHolder;
import com.norlalio.com.music.data.DataHelper;
import com.norlalio.com.music.data.playlist.PlayList;
import com.norlalio.com.music.ui.view.DivideItemDecoration;
import com.norlalio.com.music.util.Developer;
import com.norlalio.lib.widget.OverScrollDecoratorHelper;

import java.util.ArrayList;

public class PickPlaylistDialog extends AppCompatDialog implements View.OnClickListener {
    private ArrayList<PlayList> list;

    private RecyclerView listMenu;
    private LinearLayout closeDialog;
    private TextView dialogTitle;
    private CardView contentView;
    private OnCloseListener listener;

    private PickPlaylistAdapter adpater;
    private String thumbUrl, builderTitle, builderDetail;
    /**
     * The dialog create() made last. The builder setters write to that instance and return it.
     */
    private static PickPlaylistDialog instance = null;
    private DataHelper helper;

    public PickPlaylistDialog(Context context) {
        super(context);
    }

    public PickPlaylistDialog(Context context, int theme) {
        super(context, theme);
    }

    protected PickPlaylistDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing these flags lets the dialog window take input focus and work with the input
        // method.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);

        // Only a non-null empty list gets the no-playlist layout; adpater, dialogTitle and
        // closeDialog then stay null, which onStart and setPlayLists check for.
        if(list != null && list.size() < 1) {
            showNoPlaylist();
        }else{
            contentView = (CardView) View.inflate(getContext(), R.layout.view_dialog_playlist, null);

            setContentView(contentView);

            // A transparent root leaves only the CardView's own shape visible.
            if(getWindow().getDecorView().getRootView() != null)
                getWindow().getDecorView().getRootView().setBackgroundColor(Color.TRANSPARENT);

            adpater = new PickPlaylistAdapter(getContext());
            adpater.enableAnim(false);
            adpater.setListTitle(list);
            adpater.setHelper(helper);
            dialogTitle = contentView.findViewById(R.id.dialog_builder_title);
            closeDialog = contentView.findViewById(R.id.close_dialog_builder);

            listMenu = contentView.findViewById(R.id.rv_dialog_menu);

            listMenu.addItemDecoration(new DivideItemDecoration(getContext(), null, false, true));

            dialogTitle.setOnClickListener(this);

            closeDialog.setOnClickListener(this);

            listMenu.setAdapter(adpater);

            // A single span makes the grid a one-column list.
            listMenu.setLayoutManager(new GridLayoutManager(getContext(), 1));

            OverScrollDecoratorHelper.setUpOverScroll(listMenu, 0);
        }


    }

    private void showNoPlaylist() {
        setContentView(R.layout.no_playlist_view);
    }

    /**
     *
     * interface click listener
     *
     * */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_dialog_builder:
                this.dismiss();
                // The listener gets the dialog's list, whose selected flags the row taps have
                // changed in place.
                if(listener != null )
                    listener.onClose(list);
                break;
        }

    }

    /**
     *
     * adapter
     *
     * */
    public class PickPlaylistAdapter extends AbsRecyclerViewAdapter{

        private ArrayList<PlayList> listTitle;
        private DataHelper helper;

        public PickPlaylistAdapter(Context context){
            super(context);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            // Every holder here comes from onCreateViewHolder, which only makes ViewHolder
            // instances.
            final ViewHolder hold = (ViewHolder) holder;

            final PlayList bean = listTitle.get(position);

            hold.getTitle().setText(bean.getTitle());
            // The check mark follows the playlist's selected flag, also in a recycled row.
            hold.getCheck().setVisibility(bean.isSelected() ? View.VISIBLE : View.GONE);

            // The listener captures the bean and holder of this bind, and each rebind replaces it,
            // so a recycled row acts on its new playlist.
            hold.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap writes to the database at once rather than on close: the first tap
                    // adds and the second removes, e.g. a playlist tapped three times ends up
                    // added.
                    if(!bean.isSelected()) {
                        bean.setSelected(true);
                        hold.getCheck().setVisibility(View.VISIBLE);
                        helper.addYoutubePlaylist(bean);
                        Developer.debugMsg("Pick", "add");
                    }else {
                        bean.setSelected(false);
                        hold.getCheck().setVisibility(View.GONE);
                        helper.removeYoutubePlaylist(bean);
                        Developer.debugMsg("Pick", "remove");
                    }

                }
            });
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_sync_playlist, parent, false));
        }

        @Override
        public int getItemCount() {
            return listTitle.size();
        }

        public void setListTitle(ArrayList<PlayList> listTitle) {
            this.listTitle = listTitle;
        }

        public void setHelper(DataHelper helper) {
            this.helper = helper;
        }
    }

    /**
     *
     * view holder
     *
     * */
    public class ViewHolder extends RecyclerViewHolder{

        @Bind(R.id.dialog_sync_playlist_title)
        protected TextView title;

        @Bind(R.id.dialog_sync_playlist_check)
        protected ImageView check;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills title and check through the binder for this holder type.
            ButterKnife.bind(this, itemView);
        }

        public TextView getTitle() {
            return title;
        }

        public ImageView getCheck() {
            return check;
        }
    }

    public interface OnCloseListener{
        void onClose(ArrayList<PlayList> playLists);
    }

    /**
     *
     * Create new instance
     *
     *
     * */
    public static PickPlaylistDialog create(Context context) {

        // Each call makes a new dialog in the given context.
        instance = new PickPlaylistDialog(context);

        return instance;
    }

    /**
     * Writes to the static instance and not to this, so the URL lands on whichever dialog create
     * made last.
     */
    public PickPlaylistDialog load(String url) {
        instance.setThumbUrl(url);
        return instance;
    }


    /**
     * This overload takes String, so String arguments pick it over Dialog.setTitle(CharSequence)
     * and the window title is left unset; onStart puts the text into the title view.
     */
    public PickPlaylistDialog setTitle(String title) {
        instance.setBuilderTitle(title);
        return instance;
    }

    public PickPlaylistDialog setTitleDetail(String detailsLabel) {
        instance.setBuilderDetail(detailsLabel);
        return instance;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // the title view only exists when the playlist layout was inflated
        if(builderTitle != null && dialogTitle != null)
            dialogTitle.setText(builderTitle);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setBuilderTitle(String builderTitle) {
        this.builderTitle = builderTitle;
    }

    public void setBuilderDetail(String builderDetail) {
        this.builderDetail = builderDetail;
    }

    /**
     * Stores on this dialog but returns instance, as the other setters do.
     */
    public PickPlaylistDialog setPlayLists(ArrayList<PlayList> playLists){
        this.list = playLists;
        // A dialog already created shows and changes the new list from now on.
        if (adpater != null) {
            adpater.setListTitle(playLists);
            adpater.notifyDataSetChanged();
        }
        return instance;
    }

    public PickPlaylistDialog setOnCloseListener(OnCloseListener listener) {
        this.listener = listener;
        return instance;
    }

    /**
     * The adapter takes the helper only in onCreate, so a helper set after the dialog is first
     * shown does not reach the rows.
     */
    public PickPlaylistDialog setHelper(DataHelper helper) {
        this.helper = helper;
        return instance;
    }
}
