/*
 * Stand-in for the Qupai recorder SDK (a device camera and encoder that cannot run here): how many
 * thumbnails the record page hands back.
 */
package com.duanqu.qupai.engine.session;

public class ThumbnailExportOptions {
    public int count = 1;

    public static class Builder {
        private final ThumbnailExportOptions options = new ThumbnailExportOptions();

        public Builder setCount(int count) {
            options.count = count;
            return this;
        }

        public ThumbnailExportOptions get() {
            return options;
        }
    }
}
