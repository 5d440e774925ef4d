/*
 * Lists videos in one column of square, looping players sized to the screen width, with a
 * description, uploader, praise, share and gift controls on each row, and auto-plays one player
 * after scrolling stops. getItemView records each row's player in a map keyed by data position.
 * onScrollStop looks up the first visible data row there, may step back one row, releases the
 * player that was playing and starts the chosen one. Tapping a row stops all playback before the
 * video detail screen opens. Subclasses can add a header, because the scroll lookup subtracts
 * header rows.
 */
package com.aldatra.child_star.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oldfeel.base.BaseList;
import com.oldfeel.utils.ScreenUtil;
import com.squareup.picasso.Picasso;
import com.aldatra.child_star.R;
import com.aldatra.child_star.VideoDetail;
import com.aldatra.child_star.base.Net;
import com.aldatra.child_star.fragment.GiftDialog;
import com.aldatra.child_star.fragment.ShareDialog;
import com.aldatra.child_star.item.VideoItem;
import com.aldatra.child_star.utils.MyUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.HashMap;
import java.util.Map;

public class VideoListColumn1 extends BaseList<VideoItem> {

    /**
     * Read in onActivityCreated, so it is set before any row is built; each player is sized from
     * it.
     */
    private int screenWidth;
    /**
     * The player last started by onScrollStop; it is released when another player is chosen, so
     * the previous one stops before the next starts.
     */
    private JCVideoPlayerStandard lastVideo;
    /**
     * Data position to player; an entry is overwritten whenever the row at that position is built
     * again.
     */
    Map<Integer, JCVideoPlayerStandard> map = new HashMap<>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        screenWidth = ScreenUtil.getScreenWidth(getActivity());
    }

    @Override
    public void onItemClick(int position) {
        // Stops every list player so playback does not go on behind the detail screen.
        JCVideoPlayer.releaseAllVideos();
        openActivity(VideoDetail.class, getItem(position));
    }

    @Override
    public void initHeaderView() {

    }

    @Override
    protected void onScrollStop() {
        super.onScrollStop();
        // The first data row on screen: the map is keyed by data position, which counts no header.
        int first = Math.max(0, getListView().getFirstVisiblePosition() - getListView().getHeaderViewsCount());
        JCVideoPlayerStandard video = map.get(first);
        if (video != null) {
            // Top of the player's parent, measured within that parent's own parent. Example: a
            // list height of 1000 gives 500, and with first = 2 and a top of 600 the player of row
            // 1 is chosen; for first = 0 there is no earlier row, so row 0 stays.
            int firstTop = ((View) video.getParent()).getTop();
            int halfListViewHeight = getListView().getHeight() / 2;
            if (firstTop > halfListViewHeight && first > 0)
                video = map.get(first - 1);
            if (video != null) {
                if (lastVideo != null && lastVideo != video)
                    lastVideo.release();
                // Playback restarts only when the chosen player changes.
                if (lastVideo != video) {
                    lastVideo = video;
                    lastVideo.startPlayLogic();
                }
            }
        }
    }

    @Override
    public View getItemView(LayoutInflater inflater, ViewGroup parent, final int position) {
        // A fresh view is inflated on every call, with no reuse, so each call also builds a new
        // player for that position.
        View view = inflater.inflate(R.layout.item_attention_video, parent, false);


        final TextView share = (TextView) view.findViewById(R.id.share);
        final TextView praise = (TextView) view.findViewById(R.id.praise);
        ImageView gift = (ImageView) view.findViewById(R.id.gift);
        JCVideoPlayerStandard video = (JCVideoPlayerStandard) view.findViewById(R.id.video);
        TextView desc = (TextView) view.findViewById(R.id.desc);
        TextView username = (TextView) view.findViewById(R.id.user_name);
        CircleImageView avatar = (CircleImageView) view.findViewById(R.id.avatar);

        final VideoItem item = getItem(position);
        desc.setText(item.information);
        username.setText(item.user.nickname);
        Picasso.with(getActivity()).load(item.user.getAvatar()).placeholder(R.drawable.default_avatar).into(avatar);
        video.setUp(item.video, 1, "");
        // Width and height both take the screen width, making the player square.
        video.getLayoutParams().width = screenWidth;
        video.getLayoutParams().height = screenWidth;
        Picasso.with(getActivity()).load(item.thumb).into(video.thumbImageView);
        video.looping = true;
        // Makes this row's player the one onScrollStop finds for this position.
        map.put(position, video);

        praise.setText(item.getPraiseCount());
        // The selected state marks whether this video is already praised.
        praise.setSelected(item.praise);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share(item);
            }
        });

        praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                praise(item, praise);
            }
        });

        gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gift(item);
            }
        });
        return view;
    }


    private void gift(VideoItem item) {
        GiftDialog dialog = GiftDialog.newInstance(item.id);
        // Shown through the child fragment manager, so the dialog belongs to this fragment; it
        // receives only the video id.
        dialog.show(getChildFragmentManager(), "gift");
    }


    private void praise(VideoItem item, TextView praise) {
        MyUtils.praise(getActivity(), item, praise);
    }

    private void share(VideoItem item) {
        ShareDialog shareDialog = ShareDialog.newInstance(item);
        shareDialog.show(getChildFragmentManager(), "share_dialog");
    }

    public static VideoListColumn1 newInstance(Net net) {
        VideoListColumn1 fragment = new VideoListColumn1();
        fragment.netUtil = net;
        fragment.itemClass = VideoItem.class;
        fragment.isShowEmpty = false;
        return fragment;
    }
}
