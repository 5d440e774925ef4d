/*
 * Wraps the result Intent of the recording page and reads its path, thumbnail paths and duration
 * extras by key, so these keys must match the ones that page puts.
 */
package com.aldatra.child_star.item;

import android.content.Intent;

/**
 * What the recorder's page hands back: the clip, its thumbnails and its length in ms.
 */
public class RecordResult {
    private final Intent data;

    public RecordResult(Intent data) {
        this.data = data;
    }

    public String getPath() {
        return data.getStringExtra("path");
    }

    public String[] getThumbnail() {
        return data.getStringArrayExtra("thumbnail");
    }

    public long getDuration() {
        // Gives 0 when the extra is missing; the two string getters give null in that case.
        return data.getLongExtra("duration", 0);
    }
}
