/*
 * Points NetUtil at Constant.HOST at startup. It also keeps the list of live activities that
 * MyActivity adds and removes, so finishOther can close all but one.
 */
package com.aldatra.child_star.conf;

import android.app.Activity;
import android.app.Application;

import com.oldfeel.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        NetUtil.ROOT_URL = Constant.HOST;
    }

    public void add(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every open activity but the given one. */
    public void finishOther(Activity activity) {
        // Walks a copy, so removals through onDestroy cannot change the list being walked.
        for (Activity other : new ArrayList<>(activities)) {
            if (other != activity) other.finish();
        }
    }
}
