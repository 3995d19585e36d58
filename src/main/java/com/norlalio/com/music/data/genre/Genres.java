/*
 * Holds the genre list from that asset, each genre linked to a YouTube playlist by playListId;
 * there are no setters, so only deserialization fills it.
 */
package com.norlalio.com.music.data.genre;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The genres of the asset genres.json; each thumb names a raw image resource.
 */
public class Genres {

    private ArrayList<GenresBean> genres;

    public ArrayList<GenresBean> getGenres() {
        return genres;
    }

    /**
     * Serializable, so one genre can be passed as an Intent or Bundle extra.
     */
    public static class GenresBean implements Serializable {
        private String genreTitle;
        private String playListId;
        private String thumb;

        public String getGenreTitle() {
            return genreTitle;
        }

        public String getPlayListId() {
            return playListId;
        }

        public String getThumb() {
            return thumb;
        }
    }
}
