/*
 * Stand-in for the Qupai recorder SDK (a device camera and encoder that cannot run here): opens the
 * record page for a result, once the licence check has granted a licence.
 */
package com.duanqu.qupai.sdk.android;

import android.app.Activity;
import android.content.Intent;

import com.duanqu.qupai.auth.AuthService;
import com.duanqu.qupai.engine.session.ProjectOptions;
import com.duanqu.qupai.engine.session.UISettings;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;

public class QupaiService {
    private VideoSessionCreateInfo info = new VideoSessionCreateInfo();
    private ProjectOptions project = new ProjectOptions.Builder().setDurationRange(2, 10).get();

    public void initRecord(VideoSessionCreateInfo info, ProjectOptions project, UISettings settings) {
        this.info = info;
        this.project = project;
    }

    public void showRecordPage(Activity activity, int requestCode, boolean moreMusic) {
        if (!AuthService.getInstance().isGranted()) {
            return;
        }
        Intent intent = new Intent(activity, RecordActivity.class);
        intent.putExtra("thumbnailCount", info.thumbnailOptions.count);
        intent.putExtra("duration", (long) (project.minDuration * 1000));
        activity.startActivityForResult(intent, requestCode);
    }
}
