/*
 * Each entry pairs a playlistId with a shared VideoJson snippet for title, description and
 * thumbnails. The key here is spelled playlistId, while Genres reads playListId.
 */
package com.norlalio.com.music.data.genre;

import com.norlalio.com.music.data.video.VideoJson;

import java.util.ArrayList;

/**
 * The genres of the asset genres-info.json, in the shape of YouTube playlist resources.
 */
public class TempGenres {

    private ArrayList<GenresBean> genres;

    public ArrayList<GenresBean> getGenres() {
        return genres;
    }

    public static class GenresBean {
        private String playlistId;
        private VideoJson.SnippetBean snippet;

        public String getPlaylistId() {
            return playlistId;
        }

        public VideoJson.SnippetBean getSnippet() {
            return snippet;
        }
    }
}
