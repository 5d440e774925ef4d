/*
 * Shows one video's detail page as the header of a list of its comments. The header starts from
 * the VideoItem passed through newInstance's arguments, then posts video/detail. On success it
 * replaces item with the reply, fills in the counts, uploader and description, and starts the
 * looping player. The praise, follow and share buttons act on whichever copy item currently holds,
 * so a tap before the reply arrives uses the argument copy. The comment rows come from the base
 * list through the caller's Net and are parsed as CommentItem.
 */
package com.aldatra.child_star.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.oldfeel.base.BaseList;
import com.oldfeel.utils.NetUtil;
import com.oldfeel.utils.ScreenUtil;
import com.squareup.picasso.Picasso;
import com.aldatra.child_star.R;
import com.aldatra.child_star.base.Net;
import com.aldatra.child_star.conf.UserInfo;
import com.aldatra.child_star.fragment.ShareDialog;
import com.aldatra.child_star.item.CommentItem;
import com.aldatra.child_star.item.VideoItem;
import com.aldatra.child_star.utils.MyUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class CommentList extends BaseList<CommentItem> {
	private Button praise, share;
	/**
	 * Screen width in pixels, set in onActivityCreated and used to size the player as a square.
	 */
	private int screenWidth;
	/**
	 * Read from the arguments that newInstance sets, then replaced by the server's fuller copy once
	 * video/detail returns.
	 */
	private VideoItem item;
	private ImageButton attention;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		screenWidth = ScreenUtil.getScreenWidth(getActivity());
	}

	@Override
	public void onItemClick(int position) {

	}

	@Override
	public void initHeaderView() {
		item = (VideoItem) getArguments().getSerializable("item");
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.video_detail_header, null);
		getListView().addHeaderView(view);
		final TextView commentcount = (TextView) view.findViewById(R.id.comment_count);
		share = (Button) view.findViewById(R.id.share);
		praise = (Button) view.findViewById(R.id.praise);
		final TextView desc = (TextView) view.findViewById(R.id.desc);
		final JCVideoPlayerStandard video = (JCVideoPlayerStandard) view.findViewById(R.id.video);
		attention = (ImageButton) view.findViewById(R.id.attention);
		final TextView playcount = (TextView) view.findViewById(R.id.play_count);
		final TextView createtime = (TextView) view.findViewById(R.id.create_time);
		final TextView username = (TextView) view.findViewById(R.id.user_name);
		final CircleImageView avatar = (CircleImageView) view.findViewById(R.id.avatar);
		// Hides the follow button when the video belongs to the current user.
		if (item.userId == UserInfo.getInstance(getActivity()).getUserId())
			attention.setVisibility(View.GONE);
		praise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				praise();
			}
		});
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share();
			}
		});
		Net net = new Net(getActivity(), "video/detail");
		net.setParams("id", item.id);
		net.sendPost(new NetUtil.OnJsonResultListener() {
			@Override
			public void onSuccess(String data) {
				item = new Gson().fromJson(data, VideoItem.class);
				commentcount.setText("评论 " + item.commentCount);
				praise.setText(item.getPraiseCount());
				praise.setSelected(item.praise);
				desc.setText(item.information);
				attention.setSelected(item.user.attention);
				playcount.setText(item.getPlayCount() + "次播放");
				createtime.setText(item.getCreateDate());
				username.setText(item.user.nickname);
				Picasso.with(getActivity()).load(item.user.getAvatar()).placeholder(R.drawable.default_avatar).into(avatar);
				// Sizes the player to screenWidth by screenWidth, gives it the thumbnail, and
				// makes it loop and start playing as soon as the details arrive.
				video.setUp(item.video, 1, " ");
				video.getLayoutParams().width = screenWidth;
				video.getLayoutParams().height = screenWidth;
				Picasso.with(getActivity()).load(item.thumb).into(video.thumbImageView);
				video.looping = true;
				video.startPlayLogic();
			}

			// On failure the header keeps the defaults of the inflated layout, and item stays the
			// argument copy.
			@Override
			public void onFail(int code, String data) {

			}
		});

		attention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				attention();
			}
		});
	}

	private void praise() {
		// The praise goes through only when isLogin reports a logged-in user; the follow button
		// has no such check here.
		if(UserInfo.getInstance(getActivity()).isLogin(getActivity()))
			MyUtils.praise(getActivity(), item, praise);
	}

	private void attention() {
		MyUtils.attention(getActivity(), item.user, attention);
	}

	private void share() {
		// Shares the current item, including any update from video/detail.
		ShareDialog shareDialog = ShareDialog.newInstance(item);
		shareDialog.show(getChildFragmentManager(), "share_dialog");
	}

	@Override
	public View getItemView(LayoutInflater inflater, ViewGroup parent, int position) {
		// Each row is inflated anew and bound from the comment at position; the comment's user is
		// read directly for the nickname and avatar, so it has to be present.
		View view = inflater.inflate(R.layout.item_comment, parent, false);
		TextView content = (TextView) view.findViewById(R.id.content);
		TextView createtime = (TextView) view.findViewById(R.id.create_time);
		TextView username = (TextView) view.findViewById(R.id.user_name);
		CircleImageView avatar = (CircleImageView) view.findViewById(R.id.avatar);
		CommentItem item = getItem(position);
		content.setText(item.content);
		createtime.setText(item.getDateAndTime());
		username.setText(item.user.nickname);
		Picasso.with(getActivity()).load(item.user.getAvatar()).placeholder(R.drawable.default_avatar).into(avatar);
		return view;
	}

	/**
	 * Stores the video in the arguments under "item", where initHeaderView reads it back; the
	 * caller's Net supplies the comment pages.
	 */
	public static CommentList newInstance(Net net, VideoItem item) {
		CommentList fragment = new CommentList();
		fragment.netUtil = net;
		fragment.itemClass = CommentItem.class;
		Bundle args = new Bundle();
		args.putSerializable("item", item);
		fragment.setArguments(args);
		fragment.isShowEmpty = false;
		return fragment;
	}

}
