// Stand-in for Google Analytics (play-services-analytics), written for this app: builds event hits
// as plain maps for the stand-in Tracker.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {

    private HitBuilders() {
    }

    public static class EventBuilder {
        private String category;
        private String action;
        private String label;

        public EventBuilder() {
        }

        public EventBuilder(String category, String action) {
            this.category = category;
            this.action = action;
        }

        public EventBuilder setCategory(String category) {
            this.category = category;
            return this;
        }

        public EventBuilder setAction(String action) {
            this.action = action;
            return this;
        }

        public EventBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        /** Keys: "&t" (hit type, "event"), "&ec" category, "&ea" action, "&el" label. */
        public Map<String, String> build() {
            Map<String, String> hit = new LinkedHashMap<>();
            hit.put("&t", "event");
            if (category != null) {
                hit.put("&ec", category);
            }
            if (action != null) {
                hit.put("&ea", action);
            }
            if (label != null) {
                hit.put("&el", label);
            }
            return hit;
        }
    }
}
