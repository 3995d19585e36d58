/*
 * Shows a dialog that puts one video into a playlist, offering a radio list of existing playlists
 * with an appended Favorite entry, an add button, and a button that opens a second dialog to
 * create a new playlist holding the video. The playlist list and the video are static fields, so
 * setPlaylists and setSelectedVideo must be called before the dialog is shown. A radio click in
 * the adapter sets selectedPlaylist, and addToPlaylist then writes it through DataHelper, sending
 * the Favorite entry to addToFavorite instead.
 */
package com.norlalio.com.music.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.norlalio.com.R;
import com.norlalio.com.music.data.DataHelper;
import com.norlalio.com.music.data.playlist.PlayList;
import com.norlalio.com.music.data.video.VideoBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class AddPlaylistDialog extends Dialog {

    /**
     * Static, so every instance of this dialog shares it; it holds the caller's list reference
     * itself, and onCreate appends to that same list.
     */
    private static ArrayList<PlayList> mPlaylists;
    private static VideoBean selectedVideo;
    private DataHelper dbHelper;
    /**
     * Set by a radio click or by createPlaylistAndAdd; while it is null, the add button only shows
     * a prompt.
     */
    private PlayList selectedPlaylist;

    public AddPlaylistDialog(@NonNull Context context) {
        super(context);
        // Only this constructor creates dbHelper; dialogs built with the other constructors keep
        // it null, and the null checks below then skip every database write.
        dbHelper = new DataHelper(context, "db.sqlite");
    }

    public static void setPlaylists(ArrayList<PlayList> playlists) {
        Log.d("AddPlaylistDialog", "setPlaylists: " + playlists.size());
        mPlaylists = playlists;
    }

    public static void setSelectedVideo(VideoBean selectedVideo) {
        AddPlaylistDialog.selectedVideo = selectedVideo;
    }

    public AddPlaylistDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected AddPlaylistDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sizes the window to 90% of screen width and 50% of screen height, e.g. a 1080x1920 pixel
        // screen gives 972x960.
        getWindow().setLayout(
                (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.9f),
                (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.5f)
        );
        View rootView = LayoutInflater.from(getContext()).
                inflate(R.layout.dialog_add_playlist, null);
        setContentView(rootView);

        // Each run of onCreate appends another Favorite entry to the shared list; no id is set on
        // it here, so addToPlaylist recognises it by its title.
        if (mPlaylists != null){
            PlayList favorite = new PlayList();
            favorite.setTitle("Favorite");
            mPlaylists.add(favorite);
        }
        RecyclerView playlistRecView = rootView.findViewById(R.id.already_had_playlists);
        playlistRecView.setLayoutManager(new LinearLayoutManager(getContext()));
        playlistRecView.setAdapter(new PlayListAdapter());

        rootView.findViewById(R.id.dialog_add_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes whether or not a playlist was chosen; with none chosen,
                // addToPlaylist only shows a prompt.
                addToPlaylist();
                dismiss();
            }
        });

        rootView.findViewById(R.id.dialog_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rootView.findViewById(R.id.dialog_create_playlist_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outer dialog is dismissed at once, while the create dialog that
                // createPlaylistAndAdd shows stays open on its own.
                createPlaylistAndAdd();
                dismiss();
            }
        });
    }

    /**
     * Opens a second dialog asking for a name; on confirm it builds a PlayList with a random int
     * id, saves it, adds selectedVideo to it and keeps it as selectedPlaylist.
     */
    private void createPlaylistAndAdd() {
        final Dialog dialog = new Dialog(getContext());
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_create_playlist, null);
        dialog.setContentView(rootView);

        final EditText nameEdit = rootView.findViewById(R.id.playlist_name_edit_text);

        dialog.findViewById(R.id.dialog_add_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name only marks the field with an error and keeps the dialog open.
                if (nameEdit.getText().toString().isEmpty()) {
                    nameEdit.setError("Please enter name.");
                }else {
                    if (dbHelper != null) {
                        // The id spans the full int range, so it may be negative; the same number
                        // fills the tag and description, e.g. id 42 gives tag "tag42".
                        int id = new Random().nextInt();
                        PlayList playList = new PlayList(id, 0, "user",
                                nameEdit.getText().toString(), "user", "tag" + id,
                                "user playlist with id " + id, new Date().toString(),
                                selectedVideo.getVideoThumb());
                        // The playlist is saved before the video is added to it under its id.
                        dbHelper.createPlaylist(playList);
                        selectedPlaylist = playList;
                        dbHelper.addToPlaylist(selectedVideo, (int) selectedPlaylist.getId());
                        Toast.makeText(getContext(), "Playlist created with one selected video.",
                                Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                }
            }
        });

        dialog.findViewById(R.id.dialog_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void addToPlaylist() {
        if (selectedPlaylist == null) {
            Toast.makeText(getContext(), "Please select a playlist.", Toast.LENGTH_SHORT).show();
        }else {
            if (dbHelper != null) {
                // Favorites are picked by title, so any playlist titled exactly "Favorite" takes
                // this branch.
                if (selectedPlaylist.getTitle().equals("Favorite")){
                    dbHelper.addToFavorite(selectedVideo);
                    Toast.makeText(getContext(), "Added to favorites.", Toast.LENGTH_SHORT).show();
                }else {
                    dbHelper.addToPlaylist(selectedVideo, (int) selectedPlaylist.getId());
                    Toast.makeText(getContext(), "Videos added to playlist.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * Lists mPlaylists with one radio button per row, and selectedIndex keeps at most one row
     * checked across rebinds.
     */
    private class PlayListAdapter extends
            RecyclerView.Adapter<PlayListAdapter.PlaylistHolder> {

        /**
         * -1 means no row is checked.
         */
        private int selectedIndex = -1;

        @Override
        public PlaylistHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PlaylistHolder(LayoutInflater.from(getContext())
                    .inflate(R.layout.item_add_playlist, parent, false));
        }

        @Override
        public void onBindViewHolder(PlaylistHolder holder, int position) {
            holder.playlistTitle.setText(mPlaylists.get(position).getTitle());
            // Recycled holders need resetting too, so both branches set the check state from
            // selectedIndex.
            if (selectedIndex == position) {
                holder.radioButton.setChecked(true);
            } else {
                holder.radioButton.setChecked(false);
            }
        }

        @Override
        public int getItemCount() {
            return mPlaylists.size();
        }


        class PlaylistHolder extends RecyclerView.ViewHolder {
            TextView playlistTitle;
            RadioButton radioButton;

            public PlaylistHolder(View itemView) {
                super(itemView);
                playlistTitle = itemView.findViewById(R.id.dialog_playlist_title);
                radioButton = itemView.findViewById(R.id.dialog_check_playlist_check);
                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, so the row's current place picks the
                        // playlist; notifyDataSetChanged then rebinds every row, e.g. clicking row
                        // 2 after row 0 leaves only row 2 checked.
                        selectedPlaylist = mPlaylists.get(getAdapterPosition());
                        selectedIndex = getAdapterPosition();
                        notifyDataSetChanged();
                    }
                });

            }
        }
    }
}
