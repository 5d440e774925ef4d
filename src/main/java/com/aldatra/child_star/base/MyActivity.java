/*
 * Shared base of the app's activities. onCreate loads the stored user and registers the activity
 * with MyApplication, and onDestroy removes it, so subclasses must call through to both. The base
 * also maps the action bar's home arrow to back and offers toast, dialog and empty-field helpers.
 * It reads the "item" extra and routes permission answers through EasyPermissions back to
 * onPermissionsGranted and onPermissionsDenied.
 */
package com.aldatra.child_star.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.aldatra.child_star.conf.MyApplication;
import com.aldatra.child_star.conf.UserInfo;
import com.oldfeel.utils.ETUtil;

import easypermissions.EasyPermissions;

import java.io.Serializable;
import java.util.List;

/**
 * Base of the app's screens: the user, the title bar, toasts and dialogs, and the permission
 * answers handed to EasyPermissions.
 */
public class MyActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Filled in onCreate, so it is null until super.onCreate has run in a subclass.
     */
    protected UserInfo userInfo;
    private long lastBackTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfo = UserInfo.getInstance(this);
        ((MyApplication) getApplication()).add(this);
    }

    @Override
    protected void onDestroy() {
        ((MyApplication) getApplication()).remove(this);
        super.onDestroy();
    }

    public void showTitle(String title) {
        setTitle(title);
    }

    public void showBack(boolean show) {
        // The arrow appears only when the activity has a support action bar; without one the call
        // is skipped.
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(show);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home arrow behaves exactly like the back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showSimpleDialog(String message, DialogInterface.OnClickListener listener) {
        // The dialog is not cancelable, so it closes only through its one button, whose listener
        // runs then.
        new AlertDialog.Builder(this).setMessage(message).setCancelable(false)
                .setPositiveButton("确定", listener).show();
    }

    /** Marks the field when it is empty. */
    public boolean isEmpty(EditText editText) {
        return ETUtil.isHaveNull(editText);
    }

    public Serializable getItem() {
        // Null when the intent has no "item" extra.
        return getIntent().getSerializableExtra("item");
    }

    /** The first back only warns; a second one within two seconds finishes. */
    public void doubleClickExit() {
        // lastBackTime starts at 0, so the first press always warns. Example: a press at 10000 ms
        // stores that time, and one at 11500 ms (1500 apart) finishes. A press at 13000 ms instead
        // warns again and moves the mark.
        long now = System.currentTimeMillis();
        if (now - lastBackTime < 2000) {
            finish();
        } else {
            lastBackTime = now;
            showToast("再按一次退出");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions matches the answer and calls onPermissionsGranted or onPermissionsDenied
        // on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(List<String> perms) {
        showToast("没有权限,无法继续");
    }
}
