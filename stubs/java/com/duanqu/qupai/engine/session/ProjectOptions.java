/*
 * Stand-in for the Qupai recorder SDK (a device camera and encoder that cannot run here): the
 * shortest clip; it films nothing, so the other settings are not kept.
 */
package com.duanqu.qupai.engine.session;

public class ProjectOptions {
    public float minDuration;

    public static class Builder {
        private final ProjectOptions options = new ProjectOptions();

        public Builder setVideoSize(int width, int height) {
            return this;
        }

        public Builder setVideoFrameRate(int frameRate) {
            return this;
        }

        public Builder setDurationRange(float min, float max) {
            options.minDuration = min;
            return this;
        }

        public ProjectOptions get() {
            return options;
        }
    }
}
