/*
 * Turns three YouTube response shapes into one Serializable row type: search results, playlist
 * items and Data API Video objects. Search and playlist beans share fromSnippet, while Video
 * objects take their fields directly and are the only ones that can carry a duration. Every
 * factory sets viewCount to 0.
 */
package com.norlalio.com.music.data.video;

import com.google.api.services.youtube.model.Video;
import com.norlalio.com.music.data.PlayListVideo;
import com.norlalio.com.music.data.SearchVideo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One video of a list. A bean made with only a type is a placeholder row, such as "load".
 */
public class VideoBean implements Serializable {

    /**
     * Stays "video" for every bean from the full constructor; only the one-argument constructor
     * sets another type.
     */
    private String type = "video";
    private String videoId;
    private String videoTitle;
    private String videoDescript;
    private String videoThumb;
    private String channelTitle;
    private String duration;
    private String publishedAt;
    private long viewCount;

    /**
     * A placeholder carries only its type: every other field is null and viewCount is 0.
     */
    public VideoBean(String type) {
        this.type = type;
    }

    public VideoBean(String videoId, String videoTitle, String videoDescript, String videoThumb,
                     String channelTitle, String duration, String publishedAt, long viewCount) {
        this.videoId = videoId;
        this.videoTitle = videoTitle;
        this.videoDescript = videoDescript;
        this.videoThumb = videoThumb;
        this.channelTitle = channelTitle;
        this.duration = duration;
        this.publishedAt = publishedAt;
        this.viewCount = viewCount;
    }

    /**
     * A null response or a null item list gives an empty list, never null.
     */
    public static ArrayList<VideoBean> getListFromResource(SearchVideo searchVideo) {
        ArrayList<VideoBean> videos = new ArrayList<>();
        if (searchVideo != null && searchVideo.getItems() != null) {
            for (SearchVideo.ItemsBean item : searchVideo.getItems()) {
                videos.add(fromSnippet(item.getId().getVideoId(), item.getSnippet()));
            }
        }
        return videos;
    }

    public static ArrayList<VideoBean> getListFromResource(PlayListVideo playListVideo) {
        ArrayList<VideoBean> videos = new ArrayList<>();
        if (playListVideo != null && playListVideo.getItems() != null) {
            for (PlayListVideo.ItemsBean item : playListVideo.getItems()) {
                videos.add(fromSnippet(item.getSnippet().getResourceId().getVideoId(), item.getSnippet()));
            }
        }
        return videos;
    }

    public static ArrayList<VideoBean> getListFromResource(List<Video> items) {
        ArrayList<VideoBean> videos = new ArrayList<>();
        if (items != null) {
            for (Video video : items) {
                videos.add(new VideoBean(video.getId(), video.getSnippet().getTitle(),
                        video.getSnippet().getDescription(), video.getSnippet().getThumbnails().getHigh().getUrl(),
                        video.getSnippet().getChannelTitle(),
                        video.getContentDetails() == null ? null : video.getContentDetails().getDuration(),
                        String.valueOf(video.getSnippet().getPublishedAt()), 0L));
            }
        }
        return videos;
    }

    /**
     * Takes the high thumbnail URL, leaves duration null and viewCount 0, and stores publishedAt
     * as the raw JSON string.
     */
    private static VideoBean fromSnippet(String videoId, VideoJson.SnippetBean snippet) {
        return new VideoBean(videoId, snippet.getTitle(), snippet.getDescription(),
                snippet.getThumbnails().getHigh().getUrl(), snippet.getChannelTitle(), null,
                snippet.getPublishedAt(), 0L);
    }

    public String getType() {
        return type;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getVideoDescript() {
        return videoDescript;
    }

    public String getVideoThumb() {
        return videoThumb;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public String getDuration() {
        return duration;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public long getViewCount() {
        return viewCount;
    }
}
