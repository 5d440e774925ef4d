/*
 * Shows one video's page, driven by the VideoItem in the intent's "item" extra. A CommentList
 * fragment loaded from comment/list fills the frame. A menu entry reports the video, or lets its
 * logged-in owner delete it after confirming. Tapping the comment placeholder swaps the
 * placeholder and gift button for an editor and send button, and back reverses that swap before it
 * closes the page. Sending posts to comment/add and reloads the list, and all video players are
 * released when the page pauses.
 */
package com.aldatra.child_star;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oldfeel.utils.ETUtil;
import com.oldfeel.utils.NetUtil;
import com.aldatra.child_star.base.MyActivity;
import com.aldatra.child_star.base.Net;
import com.aldatra.child_star.fragment.GiftDialog;
import com.aldatra.child_star.fragment.ReportDialog;
import com.aldatra.child_star.item.VideoItem;
import com.aldatra.child_star.list.CommentList;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

public class VideoDetail extends MyActivity {
    @Bind(R.id.content_frame)
    FrameLayout contentFrame;
    @Bind(R.id.emoji)
    ImageButton emoji;
    @Bind(R.id.comment_content)
    EditText commentContent;
    @Bind(R.id.gift)
    ImageButton gift;
    @Bind(R.id.comment_content_default)
    TextView commentContentDefault;
    @Bind(R.id.send)
    Button send;

    VideoItem item;

    private CommentList commentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_detail);
        ButterKnife.bind(this);

        showTitle("视频详情");

        item = (VideoItem) getIntent().getSerializableExtra("item");

        // commentList is kept so that send() can reload the same fragment after a comment is
        // posted.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, commentList = CommentList.newInstance(getNet(), item)).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_video_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The title changes only for the logged-in owner of the video. report() repeats the same
        // test, so the label and the action always match.
        if (userInfo.isLogin() && userInfo.getUserId() == item.userId) {
            menu.findItem(R.id.menu_report).setTitle("删除视频");
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_report:
                report();
                break;
        }

        // The superclass is still called after report(), so any handling it has for the same item
        // also runs.
        return super.onOptionsItemSelected(item);
    }

    private void report() {
        if (userInfo.isLogin() && userInfo.getUserId() == this.item.userId) {
            deleteVideo();
        } else {
            ReportDialog reportDialog = ReportDialog.newInstance(item);
            reportDialog.show(getSupportFragmentManager(), "report_dialog");
        }
    }

    private void deleteVideo() {
        // The negative button has a null listener, so "cancel" only dismisses the dialog and
        // nothing is sent.
        new AlertDialog.Builder(this).setTitle("警告!").setMessage("删除后无法恢复,是否确定删除视频?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteVideoSubmit();
            }
        }).setNegativeButton("取消", null).show();
    }

    /**
     * On success the page of the deleted video closes, even with the comment editor open.
     */
    private void deleteVideoSubmit() {
        Net net = new Net(this, "video/delete");
        net.setParams("videoId", item.id);
        net.sendPost("删除视频...", new NetUtil.OnJsonResultListener() {
            @Override
            public void onSuccess(String data) {
                showToast("删除成功");
                finish();
            }

            @Override
            public void onFail(int code, String data) {
                showToast(data);
            }
        });
    }

    /**
     * Nothing changes unless isLogin(this) returns true.
     */
    @OnClick(R.id.comment_content_default)
    public void commentContentDefault() {
        if (userInfo.isLogin(this)) {
            commentContentDefault.setVisibility(View.GONE);
            gift.setVisibility(View.GONE);
            commentContent.setVisibility(View.VISIBLE);
            send.setVisibility(View.VISIBLE);
            ETUtil.showSoftKeyboard(this, commentContent);
        }
    }

    @Override
    public void onBackPressed() {
        // The video player gets the first chance at the back key. The page handles back only when
        // backPress() returns false.
        if (!JCVideoPlayer.backPress()) {
            // A hidden gift button marks the editor state set by commentContentDefault(). Back
            // first restores the placeholder bar, and a further press closes the page.
            if (gift.getVisibility() == View.GONE) {
                commentContentDefault.setVisibility(View.VISIBLE);
                gift.setVisibility(View.VISIBLE);
                commentContent.setVisibility(View.GONE);
                send.setVisibility(View.GONE);
            } else {
                super.onBackPressed();
            }
        }
    }

    @OnClick(R.id.send)
    public void send() {
        // An empty editor sends nothing, and neither does a user who is not logged in.
        if (userInfo.isLogin(this) && !isEmpty(commentContent)) {
            Net net = new Net(this, "comment/add");
            net.setParams("id", item.id);
            // The EditText itself is handed to setParams, not its string.
            net.setParams("content", commentContent);
            net.sendPost("正在评论...", new NetUtil.OnJsonResultListener() {
                @Override
                public void onSuccess(String data) {
                    showToast("评论成功");
                    // The list is asked to load again from 0, so the new comment can appear, and
                    // then the editor is cleared.
                    commentList.getData(0);
                    commentContent.setText("");
                    ETUtil.hideSoftKeyboard(VideoDetail.this, commentContent);
                }

                @Override
                public void onFail(int code, String data) {
                    showToast(data);
                }
            });
        }
    }

    @OnClick(R.id.gift)
    public void gift() {
        if (userInfo.isLogin(this)) {
            // The gift dialog receives only the video's id.
            GiftDialog dialog = GiftDialog.newInstance(item.id);
            dialog.show(getSupportFragmentManager(), "gift");
        }
    }

    private Net getNet() {
        Net net = new Net(this, "comment/list");
        net.setParams("id", item.id);

        return net;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing all players on pause stops playback once the page leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }
}
