/*
 * A Serializable playlist model with a numeric id, item count and category, built either through
 * the full constructor or by parseRespond from a YouTube Data API playlists.list response. Parsed
 * playlists keep id 0 and the default category and take their thumbnail from the medium size.
 * selected is a flag for list screens and has no part in the data.
 */
package com.norlalio.com.music.data.playlist;

import com.google.api.services.youtube.model.Playlist;
import com.google.api.services.youtube.model.PlaylistListResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A playlist: one the user made here (category "user") or one synced from YouTube.
 */
public class PlayList implements Serializable {

    private long id;
    private int count;
    /**
     * Defaults to "youtube", so every bean from the no-argument constructor, each parseRespond
     * result included, counts as synced; only the full constructor sets another category.
     */
    private String cate = "youtube";
    private String title;
    private String playlistId;
    private String tag;
    private String description;
    private String date;
    private String thumbnail;
    /**
     * No constructor or parser sets it; it starts false and only setSelected changes it.
     */
    private boolean selected;

    public PlayList() {
    }

    public PlayList(long id, int count, String cate, String title, String playlistId, String tag,
                    String description, String date, String thumbnail) {
        this.id = id;
        this.count = count;
        this.cate = cate;
        this.title = title;
        this.playlistId = playlistId;
        this.tag = tag;
        this.description = description;
        this.date = date;
        this.thumbnail = thumbnail;
    }

    public static ArrayList<PlayList> parseRespond(PlaylistListResponse response) {
        ArrayList<PlayList> playLists = new ArrayList<>();
        // Each item's snippet and its medium thumbnail are read with no null checks; an empty page
        // gives an empty list.
        for (Playlist item : response.getItems()) {
            PlayList playList = new PlayList();
            playList.setPlaylistId(item.getId());
            playList.setTitle(item.getSnippet().getTitle());
            playList.setDescription(item.getSnippet().getDescription());
            playList.setThumbnail(item.getSnippet().getThumbnails().getMedium().getUrl());
            // The API returns contentDetails only when the request asked for that part; without it
            // count stays 0, and with itemCount 42 count becomes 42.
            if (item.getContentDetails() != null) {
                playList.setCount(item.getContentDetails().getItemCount().intValue());
            }
            playLists.add(playList);
        }
        return playLists;
    }

    public long getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCate() {
        return cate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
