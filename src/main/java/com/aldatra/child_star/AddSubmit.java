/*
 * Shows the first thumbnail of a recorded clip, then posts the clip, that thumbnail and a
 * description to video/add. The intent must carry "videoFile" and a "thum" array; onCreate only
 * stores them, and no file is read until the user taps submit. At that point both files are read
 * from disk and Base64-encoded. A failed read stops with a toast before any request is sent, and a
 * successful post closes the screen.
 */
package com.aldatra.child_star;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.aldatra.child_star.base.MyActivity;
import com.aldatra.child_star.base.Net;
import com.oldfeel.utils.NetUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Publishes a recorded clip ("videoFile") with its first thumbnail ("thum") and a description.
 * The files travel Base64-encoded in the form.
 */
public class AddSubmit extends MyActivity {
    private EditText desc;
    private String videoFile;
    private String[] thum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_submit);
        showTitle("发布视频");
        videoFile = getIntent().getStringExtra("videoFile");
        thum = getIntent().getStringArrayExtra("thum");
        desc = (EditText) findViewById(R.id.desc);
        // The preview is shown only when there is at least one thumbnail path; an empty or absent
        // array leaves the layout's default image.
        if (thum != null && thum.length > 0) {
            ((ImageView) findViewById(R.id.thumb)).setImageBitmap(BitmapFactory.decodeFile(thum[0]));
        }
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // isEmpty marks an empty description, and the submit stops there, before any file is read.
        if (isEmpty(desc)) {
            return;
        }
        Net net = new Net(this, "video/add");
        net.setParams("information", desc);
        try {
            net.setParams("video", encode(videoFile));
            net.setParams("thumb", encode(thum[0]));
        } catch (IOException e) {
            showToast("读取视频失败");
            return;
        }
        net.sendPost("正在发布...", new NetUtil.OnJsonResultListener() {
            @Override
            public void onSuccess(String data) {
                showToast("发布成功");
                finish();
            }

            @Override
            public void onFail(int code, String data) {
                showToast(data);
            }
        });
    }

    private static String encode(String path) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop. The count n limits
            // each write to the bytes actually read, so a 20000-byte file goes out in pieces of
            // 8192, 8192 and 3616 bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        // NO_WRAP keeps the Base64 text on one line so it travels as a single form value.
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }
}
