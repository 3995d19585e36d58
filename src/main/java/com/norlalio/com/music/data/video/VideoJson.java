/*
 * The nested beans mirror the JSON keys one for one, so renaming a field stops that key from being
 * read in every response that shares the bean. Only the high thumbnail and resourceId's videoId
 * are mapped out of those objects; other keys in an answer are not read.
 */
package com.norlalio.com.music.data.video;

import java.util.List;

/**
 * A YouTube videos.list answer. Its snippet classes also serve the search, playlistItems and
 * genre beans, which share that shape.
 */
public class VideoJson {

    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        private String id;
        private SnippetBean snippet;

        public String getId() {
            return id;
        }

        public SnippetBean getSnippet() {
            return snippet;
        }
    }

    public static class SnippetBean {
        private String title;
        private String description;
        private String channelTitle;
        private String publishedAt;
        private ThumbnailsBean thumbnails;
        /**
         * Filled only for playlist items; search results and videos.list items keep the id outside
         * the snippet, so it stays null there.
         */
        private ResourceIdBean resourceId;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getChannelTitle() {
            return channelTitle;
        }

        public String getPublishedAt() {
            return publishedAt;
        }

        public ThumbnailsBean getThumbnails() {
            return thumbnails;
        }

        public ResourceIdBean getResourceId() {
            return resourceId;
        }
    }

    public static class ThumbnailsBean {
        /**
         * The only size mapped, and the one VideoBean stores as a row thumbnail.
         */
        private UrlBean high;

        public UrlBean getHigh() {
            return high;
        }
    }

    public static class UrlBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    public static class ResourceIdBean {
        private String videoId;

        public String getVideoId() {
            return videoId;
        }
    }
}
