/*
 * Holds one page of search results and the token for the next page; each item keeps the video id
 * in an id object beside its snippet, not inside it.
 */
package com.norlalio.com.music.data;

import com.norlalio.com.music.data.video.VideoJson;

import java.util.List;

/**
 * A YouTube search.list answer (videos only).
 */
public class SearchVideo {

    private String nextPageToken;
    private List<ItemsBean> items;

    public String getNextPageToken() {
        return nextPageToken;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        private IdBean id;
        private VideoJson.SnippetBean snippet;

        public IdBean getId() {
            return id;
        }

        public VideoJson.SnippetBean getSnippet() {
            return snippet;
        }
    }

    /**
     * Only videoId is mapped from the result's id object.
     */
    public static class IdBean {
        private String videoId;

        public String getVideoId() {
            return videoId;
        }
    }
}
