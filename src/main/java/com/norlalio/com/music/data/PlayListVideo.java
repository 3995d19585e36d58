/*
 * Holds one page of a playlist's items, with nextPageToken naming the following page; each item
 * reuses VideoJson's snippet bean rather than a class of its own.
 */
package com.norlalio.com.music.data;

import com.norlalio.com.music.data.video.VideoJson;

import java.util.List;

/**
 * A YouTube playlistItems.list answer; each item's video id is at snippet.resourceId.videoId.
 */
public class PlayListVideo {

    private String nextPageToken;
    private List<ItemsBean> items;

    public String getNextPageToken() {
        return nextPageToken;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        private VideoJson.SnippetBean snippet;

        public VideoJson.SnippetBean getSnippet() {
            return snippet;
        }
    }
}
