/*
 * Holds the settings for two display slots, a banner and a dialog, each described by the same
 * nested SleepBanner record. The class only stores and returns them, with no checks or defaults,
 * so a slot that was never set stays null.
 */
package com.evdavan.aio.bean;

public class SleepConfig {

    private SleepBanner banner;
    private SleepBanner dialog;

    public SleepBanner getBanner() {
        return banner;
    }

    public SleepBanner getDialog() {
        return dialog;
    }

    public void setBanner(SleepBanner banner) {
        this.banner = banner;
    }

    public void setDialog(SleepBanner dialog) {
        this.dialog = dialog;
    }

    /**
     * Every value here, start and end included, is kept as a raw String. Nothing in this class
     * parses or compares them, so any format or range checks fall to the callers.
     */
    public static class SleepBanner {
        private String end;
        private String image;
        private String key;
        private String start;
        private String url;

        public String getEnd() {
            return end;
        }

        public String getImage() {
            return image;
        }

        public String getKey() {
            return key;
        }

        public String getStart() {
            return start;
        }

        public String getUrl() {
            return url;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
