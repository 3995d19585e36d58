/*
 * Read-only holder for the channel list; with no setters or constructors, its fields can be filled
 * only by reflection, as JSON deserialization does.
 */
package com.norlalio.com.music.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The channels of the asset channel-<lang>.json.
 */
public class Channel {

    private ArrayList<ChannelBean> topVideoChannel;

    public ArrayList<ChannelBean> getTopVideoChannel() {
        return topVideoChannel;
    }

    /**
     * Serializable, so a single channel can be put in an Intent or Bundle extra.
     */
    public static class ChannelBean implements Serializable {
        private String name;
        private String channelId;
        private String thumb;

        public String getName() {
            return name;
        }

        public String getChannelId() {
            return channelId;
        }

        public String getThumb() {
            return thumb;
        }
    }
}
