/*
 * Stand-in for the Qupai recorder SDK (a device camera and encoder that cannot run here): its record
 * page. It cannot film, so it writes a placeholder clip and the asked number of plain thumbnails
 * and answers RESULT_OK with their paths ("path", "thumbnail") and the clip's length in ms.
 */
package com.duanqu.qupai.sdk.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class RecordActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File dir = new File(getCacheDir(), "record_" + System.currentTimeMillis());
        dir.mkdirs();
        String[] thumbnails = new String[getIntent().getIntExtra("thumbnailCount", 1)];
        try {
            File clip = new File(dir, "clip.mp4");
            try (FileOutputStream out = new FileOutputStream(clip)) {
                out.write("placeholder clip".getBytes("UTF-8"));
            }
            Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(70, 130, 180));
            for (int i = 0; i < thumbnails.length; i++) {
                File thumbnail = new File(dir, "thumb_" + i + ".png");
                try (FileOutputStream out = new FileOutputStream(thumbnail)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                thumbnails[i] = thumbnail.getPath();
            }
            Intent data = new Intent();
            data.putExtra("path", clip.getPath());
            data.putExtra("thumbnail", thumbnails);
            data.putExtra("duration", getIntent().getLongExtra("duration", 0));
            setResult(RESULT_OK, data);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
