/*
 * Hosts the app's four-tab main screen and the entry point to video recording. onCreate builds the
 * tab pager once network-state permission is held, or later from onPermissionsGranted. It also
 * prepares the recorder when camera and storage are held, authenticates the recording service for
 * a logged-in user, and starts push, the update check and an unread-badge receiver. Tapping add
 * goes through login, then permissions, then the record page, and a finished recording is handed
 * to AddSubmit. Login results come back through onActivityResult, which refreshes all four
 * fragments. The isLogout flag, set by logout and consumed in onResume, sends the user back to the
 * home tab.
 */
package com.aldatra.child_star;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.duanqu.qupai.auth.AuthService;
import com.duanqu.qupai.auth.QupaiAuthListener;
import com.duanqu.qupai.engine.session.MovieExportOptions;
import com.duanqu.qupai.engine.session.ProjectOptions;
import com.duanqu.qupai.engine.session.ThumbnailExportOptions;
import com.duanqu.qupai.engine.session.UISettings;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;
import com.duanqu.qupai.sdk.android.QupaiManager;
import com.duanqu.qupai.sdk.android.QupaiService;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.oldfeel.base.BasePagerAdapter;
import com.oldfeel.utils.LogUtil;
import com.oldfeel.utils.UpdateUtil;
import com.oldfeel.view.NonSwipeableViewPager;
import com.aldatra.child_star.base.MyActivity;
import com.aldatra.child_star.base.MyFragment;
import com.aldatra.child_star.conf.Constant;
import com.aldatra.child_star.conf.DBHelper;
import com.aldatra.child_star.conf.MyApplication;
import com.aldatra.child_star.fragment.AttentionFragment;
import com.aldatra.child_star.fragment.HomeFragment;
import com.aldatra.child_star.fragment.MessageFragment;
import com.aldatra.child_star.fragment.MineFragment;
import com.aldatra.child_star.item.RecordResult;
import com.aldatra.child_star.utils.MyUtils;

import easypermissions.EasyPermissions;

import im.fir.sdk.FIR;
import im.fir.sdk.VersionCheckCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends MyActivity {
    /**
     * Request codes for startActivityForResult and permission requests. onActivityResult and the
     * permission callbacks tell flows apart by these values, so each must stay distinct.
     */
    public static final int REQUEST_LOGIN = 128;
    private static final int REQUEST_PERMISSION_BY_NET = 123;
    private static final int REQUEST_PERMISSION_BY_RECORD = 124;
    private static final int REQUEST_RECORD = 125;
    private static final int REQUEST_LOGIN_BY_ADD = 126;

    @Bind(R.id.unread)
    TextView unread;
    @Bind(R.id.pager)
    NonSwipeableViewPager pager;
    @Bind(R.id.home)
    RadioButton home;
    @Bind(R.id.attention)
    RadioButton attention;
    @Bind(R.id.message)
    RadioButton message;
    @Bind(R.id.mine)
    RadioButton mine;
    @Bind(R.id.main_nav)
    RadioGroup mainNav;
    @Bind(R.id.add)
    ImageButton add;

    /**
     * Assigned only in initPager, so this and the four fragment fields stay null until
     * network-state permission has been granted.
     */
    BasePagerAdapter adapter;

    HomeFragment homeFragment;
    AttentionFragment attentionFragment;
    MessageFragment messageFragment;
    MineFragment mineFragment;

    /**
     * Set by initQuPai; startRecord creates it on demand when it is still null.
     */
    private QupaiService qupaiService;

    /**
     * Two million, passed as the recording's video bitrate in initQuPai.
     */
    private int mVideoBitrate = 2 * 1000000;
    private String waterMarkPath = "assets://watermark.png";
    /**
     * Set by logout. While it is true the tab listener ignores changes, and onResume resets to the
     * home tab and then clears it.
     */
    private boolean isLogout = false;


    /**
     * Local broadcast action that Message sends after marking a type read. The receiver recounts
     * the badge and refreshes the message tab.
     */
    IntentFilter filter = new IntentFilter("update_unread");
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null
                    && intent.getAction().equals("update_unread")) {
                MyUtils.updateUnRead(unread, DBHelper.getInstance(context), -1);
                // isAdded skips the refresh when the fragment is not attached yet, and the null
                // check covers the case where initPager has not run.
                if (messageFragment != null && messageFragment.isAdded()) {
                    messageFragment.updateUnRead();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // Network state alone gates the pager. If it must be requested, onPermissionsGranted calls
        // initPager once the user allows it.
        if (EasyPermissions.hasPermissions(MainActivity.this, Manifest.permission.ACCESS_NETWORK_STATE/*先只申请这个权限，后面再为拍摄申请权限*/)) {
            initPager();
        } else {
            EasyPermissions.requestPermissions(MainActivity.this,
                    "浏览视频需要检测网络连接状态",
                    REQUEST_PERMISSION_BY_NET, Manifest.permission.ACCESS_NETWORK_STATE);
        }

        // The recorder is set up here only if camera and storage are already granted; otherwise
        // startRecord sets it up later.
        if (EasyPermissions.hasPermissions(MainActivity.this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            initQuPai();//权限申请得到授权后，才初始化
        }
        // Passing null makes authQuPai use its default listener, which only stores the access
        // token.
        if (userInfo.isLogin()) {
            authQuPai(null);
        }

        // Paired with unregisterReceiver in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                filter);

        MyUtils.updateUnRead(unread, DBHelper.getInstance(this), -1);
        MyUtils.uploadCid(this, Constant.CID);
        ((MyApplication) getApplication()).finishOther(MainActivity.this);

        //个推
        PushManager.getInstance().initialize(this.getApplicationContext());
        // On success, the JSON's installUrl and build number go to UpdateUtil.checkUpdate. A
        // malformed reply is printed and shows no update prompt, and a failed check is only
        // logged.
        FIR.checkForUpdateInFIR("YOUR_FIR_API_TOKEN",
                new VersionCheckCallback() {
                    @Override
                    public void onSuccess(String versionJson) {
                        Log.i("fir", "check from fir.im success! "
                                + "\n" + versionJson);
                        try {
                            JSONObject jsonObject = new JSONObject(versionJson);
                            UpdateUtil.checkUpdate(MainActivity.this, Constant.ROOT_DIR, jsonObject.getString("installUrl"),
                                    jsonObject.getInt("build"), false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Exception exception) {
                        Log.i("fir", "check fir.im fail! "
                                + "\n" + exception.getMessage());
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {

                    }
                });

    }

    /**
     * Record button handler. A guest is sent to login with REQUEST_LOGIN_BY_ADD, and that result
     * path calls add again after authentication. A logged-in user goes straight to the record page
     * if camera and storage are granted. Otherwise a permission request is made, and its grant
     * reaches startRecord through onPermissionsGranted.
     */
    @OnClick(R.id.add)
    public void add() {
        if (!userInfo.isLogin()) {
            Intent intent = new Intent(this, Login.class);
            startActivityForResult(intent, REQUEST_LOGIN_BY_ADD);
        } else {
            if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                //已经打开权限
                startRecord();
            } else {
                EasyPermissions.requestPermissions(MainActivity.this,
                        "录制视频需要存储权限和拍照权限",
                        REQUEST_PERMISSION_BY_RECORD, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    /**
     * Makes sure the recorder exists before showing its page. When initQuPai did not run in
     * onCreate, it is initialised and authentication is started here. The record page returns
     * through onActivityResult with REQUEST_RECORD.
     */
    private void startRecord() {
        if (null == qupaiService) {
            initQuPai();
            authQuPai(null);
        }
        qupaiService.showRecordPage(this, REQUEST_RECORD, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled login or recording falls through and
        // does nothing.
        if(resultCode == RESULT_OK){
            switch (requestCode) {
                case REQUEST_RECORD:
                    // The clip's path and thumbnail array are read from the returned intent and
                    // forwarded to AddSubmit.
                    RecordResult result = new RecordResult(data);
                    String videoFile = result.getPath();
                    String[] thum = result.getThumbnail();
                    LogUtil.showLog("thum " + new Gson().toJson(thum));

                    result.getDuration();
                    startUpload(videoFile, thum);
                    break;
                // This is a login started from the record button. It refreshes the tabs and
                // re-authenticates for the new user. Once the token arrives it calls add again,
                // which now passes the login check and continues towards recording.
                case REQUEST_LOGIN_BY_ADD:
                    refreshFragment();
                    authQuPai(new QupaiAuthListener() {
                        @Override
                        public void onAuthError(int i, String s) {
                            Log.e("QupaiAuth", "ErrorCode" + i
                                    + "message" + s);
                        }

                        @Override
                        public void onAuthComplte(int code, String result) {
                            LogUtil.showLog("onAuthComplete");
                            Constant.QUPAI_ACCESSTOKEN = result;
                            add();
                        }
                    });
                    break;
                // A login started from a locked tab only refreshes the tabs.
                case REQUEST_LOGIN:
                    refreshFragment();
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Starts authentication with the app key, the secret and the user's bucket name. The listener
     * is set on the AuthService instance just before startAuth, so the result goes to the caller's
     * listener. Without one, a default listener stores the token in Constant.QUPAI_ACCESSTOKEN.
     */
    private void authQuPai(QupaiAuthListener listener) {
        if (listener == null) {
            listener = new QupaiAuthListener() {
                @Override
                public void onAuthError(int i, String s) {
                    Log.e("QupaiAuth", "ErrorCode" + i
                            + "message" + s);
                }

                @Override
                public void onAuthComplte(int code, String result) {
                    Constant.QUPAI_ACCESSTOKEN = result;
                }

            };
        }
        AuthService service = AuthService.getInstance();
        service.setQupaiAuthListener(listener);
        service.startAuth(MainActivity.this,// Context
                "YOUR_QUPAI_APP_KEY",// 你的appKey
                "YOUR_QUPAI_APP_SECRET",// 你的appSecret
                userInfo.getQupaiSpace());// 阿里云bucket空间名
    }


    /**
     * Calls refresh on each tab. All four fragments must already exist, so initPager has to have
     * run.
     */
    private void refreshFragment() {
        //登录完成后刷新数据
        homeFragment.refresh();
        attentionFragment.refresh();
        messageFragment.refresh();
        mineFragment.refresh();
    }

    /**
     * Hands the video path and thumbnail array to AddSubmit under the extras videoFile and thum.
     */
    private void startUpload(String videoFile, String[] thumbnail) {
        Intent intent = new Intent(this, AddSubmit.class);
        intent.putExtra("videoFile", videoFile);
        intent.putExtra("thum", thumbnail);
        startActivity(intent);
    }


    /**
     * One callback can carry several permissions. Network state builds the pager, and camera
     * starts recording once storage is granted too; storage alone triggers nothing.
     */
    @Override
    public void onPermissionsGranted(List<String> perms) {
        super.onPermissionsGranted(perms);
        if (perms != null && perms.size() > 0) {
            for (int i = 0; i < perms.size(); i++) {
                if (perms.get(i).equals(Manifest.permission.ACCESS_NETWORK_STATE)) {
                    initPager();
                }
                if (perms.get(i).equals(Manifest.permission.CAMERA)
                        && EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    startRecord();
                }
            }
        }
    }

    /**
     * Creates the tab fragments in page order home, attention, message, mine. The tab listener's
     * positions 0 to 3 rely on this order.
     */
    private void initPager() {
        adapter = new BasePagerAdapter(getSupportFragmentManager());
        homeFragment = HomeFragment.newInstance();
        adapter.add(homeFragment);
        attentionFragment = AttentionFragment.newInstance();
        adapter.add(attentionFragment);
        messageFragment = MessageFragment.newInstance();
        adapter.add(messageFragment);
        mineFragment = MineFragment.newInstance();
        adapter.add(mineFragment);
        pager.setAdapter(adapter);
        // With four pages, a limit of 3 keeps every page within range of the current one, so no
        // tab is torn down when switching.
        pager.setOffscreenPageLimit(3);
        // Maps the checked button to a page. A guest choosing any tab but home is sent to login,
        // and the group is switched back to home, which fires this listener again. For example,
        // tapping message (position 2) while logged out opens login, then the re-fired home check
        // shows page 0. onSelected is called before the page change.
        mainNav.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                if (!isLogout) {
                    int position;
                    switch (id) {
                        case R.id.home:
                            position = 0;
                            break;
                        case R.id.attention:
                            position = 1;
                            break;
                        case R.id.message:
                            position = 2;
                            break;
                        case R.id.mine:
                            position = 3;
                            break;
                        // Unknown ids fall back to the home page.
                        default:
                            position = 0;
                            break;
                    }
                    if (!userInfo.isLogin() && position != 0) {
                        Intent intent = new Intent(MainActivity.this, Login.class);
                        startActivityForResult(intent, REQUEST_LOGIN);
                        mainNav.check(R.id.home);
                    } else {
                        ((MyFragment) adapter.getItem(position)).onSelected(true);
                        pager.setCurrentItem(position);
                    }
                }
            }
        });
    }

    /**
     * Only raises the flag; the reset to the home tab happens on the next onResume.
     */
    public void logout() {
        isLogout = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // check runs while isLogout is still true, so the listener ignores it and page 0 is
        // selected here exactly once. Clearing the flag last keeps it that way.
        if (isLogout) {
            mainNav.check(R.id.home);
            ((MyFragment) adapter.getItem(0)).onSelected(true);
            pager.setCurrentItem(0);
            isLogout = false;
        }

    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }


    /**
     * Configures the recorder. The editor, importer and skin beautifier are on and the guide is
     * off. Frames are 480x480 at 30 fps, with a duration range of 2 to 10, ten thumbnails and the
     * asset watermark. The +faststart muxer flag moves the MP4 index to the front so playback can
     * begin before the download ends. initRecord must run before showRecordPage.
     */
    private void initQuPai() {
        LogUtil.showLog("initQuPai");

        qupaiService = QupaiManager.getQupaiService(this);


        UISettings uiSettings = new UISettings() {
            @Override
            public boolean hasEditor() {
                return true;
            }

            @Override
            public boolean hasImporter() {
                return true;
            }

            @Override
            public boolean hasGuide() {
                return false;
            }

            @Override
            public boolean hasSkinBeautifer() {
                return true;
            }
        };
        MovieExportOptions movieOptions = new MovieExportOptions.Builder()
                .setVideoBitrate(mVideoBitrate)
                .configureMuxer("movflags","+faststart")
                .build();

        //config project
        ProjectOptions projectOptions = new ProjectOptions.Builder()
                .setVideoSize(480, 480)
                .setVideoFrameRate(30)
                .setDurationRange(2.0f, 10.0f)
                .get();
        ThumbnailExportOptions thumbnailExportOptions = new ThumbnailExportOptions.Builder()
                .setCount(10).get();

        //config your video info
        VideoSessionCreateInfo info = new VideoSessionCreateInfo.Builder()
                .setWaterMarkPath(waterMarkPath)//水印路径
                .setWaterMarkPosition(1)//水印位置
                .setCameraFacing(0)//摄像头方向
                .setBeautyProgress(80)//美颜程度
                .setBeautySkinOn(true)//美肤状态.
                .setMovieExportOptions(movieOptions) //视频导出参数设置
                .setThumbnailExportOptions(thumbnailExportOptions) //封面设置
                .build();
        qupaiService.initRecord(info, projectOptions, uiSettings);
    }

    @Override
    public void onBackPressed() {
        // Back goes to MyActivity's doubleClickExit instead of finishing directly.
        super.doubleClickExit();
    }
}
