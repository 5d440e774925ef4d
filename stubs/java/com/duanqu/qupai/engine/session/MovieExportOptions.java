/*
 * Stand-in for the Qupai recorder SDK (a device camera and encoder that cannot run here): export
 * settings; it encodes nothing, so none are kept.
 */
package com.duanqu.qupai.engine.session;

public class MovieExportOptions {
    public static class Builder {
        private final MovieExportOptions options = new MovieExportOptions();

        public Builder setVideoBitrate(int bitrate) {
            return this;
        }

        public Builder configureMuxer(String key, String value) {
            return this;
        }

        public MovieExportOptions build() {
            return options;
        }
    }
}
