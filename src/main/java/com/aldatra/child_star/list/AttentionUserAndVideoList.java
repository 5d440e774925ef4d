/*
 * Shows a video list through VideoListColumn1, topped by a header that holds a horizontal strip of
 * followed users and a search-user entry. updateUserList fills the strip: it posts user/attention
 * for the signed-in user and hands the returned JSON array to MyAdapter. The strip is requested
 * when the header is built and again whenever page 0 loads, so a refresh also reloads the followed
 * users. Tapping a user in the strip opens UserHome with that UserItem.
 */
package com.aldatra.child_star.list;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.oldfeel.utils.DensityUtil;
import com.oldfeel.utils.NetUtil;
import com.squareup.picasso.Picasso;
import com.aldatra.child_star.R;
import com.aldatra.child_star.SearchUser;
import com.aldatra.child_star.UserHome;
import com.aldatra.child_star.base.Net;
import com.aldatra.child_star.conf.UserInfo;
import com.aldatra.child_star.item.UserItem;
import com.aldatra.child_star.item.VideoItem;

public class AttentionUserAndVideoList extends VideoListColumn1 {
	private MyAdapter userAdapter;
	private RecyclerView userlist;
	/**
	 * Pixel size of 96dp, set in onActivityCreated and used to resize each avatar in the strip.
	 */
	private int dp96;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		dp96 = DensityUtil.dip2px(getActivity(), 96);
	}

	@Override
	public void getData(int page) {
		super.getData(page);
		// Page 0 is a fresh load or a refresh, so the followed-user strip is fetched again along
		// with the videos; later pages only append videos.
		if (page == 0)
			updateUserList();
	}

	@Override
	public void initHeaderView() {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.attention_header, null);
		userlist = (RecyclerView) view.findViewById(R.id.user_list);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,
				false);
		userlist.setLayoutManager(layoutManager);
		userAdapter = new MyAdapter();
		userlist.setAdapter(userAdapter);

		LinearLayout searchuser = (LinearLayout) view.findViewById(R.id.search_user);
		searchuser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openActivity(SearchUser.class);
			}
		});
		getListView().addHeaderView(view);
		updateUserList();
	}

	private void updateUserList() {
		// Always asks for page 0 of the followed list; a failed request leaves the current strip
		// unchanged.
		Net net = new Net(getActivity(), "user/attention");
		net.setParams("id", UserInfo.getInstance(getActivity()).getUserId());
		net.setParams("page", 0);
		net.sendPost(new NetUtil.OnJsonResultListener() {
			@Override
			public void onSuccess(String data) {
				userAdapter.setUser(data);
			}

			@Override
			public void onFail(int code, String data) {

			}
		});
	}

	/**
	 * Builds the fragment around a Net the caller has configured; the videos it returns are parsed
	 * as VideoItem.
	 */
	public static AttentionUserAndVideoList newInstance(Net net) {
		AttentionUserAndVideoList fragment = new AttentionUserAndVideoList();
		fragment.netUtil = net;
		fragment.itemClass = VideoItem.class;
		fragment.isShowEmpty = false;
		return fragment;
	}

	class MyHolder extends RecyclerView.ViewHolder {
		public ImageView avatar;

		public TextView userName;

		public MyHolder(View itemView) {
			super(itemView);
			avatar = (ImageView) itemView.findViewById(R.id.avatar);
			userName = (TextView) itemView.findViewById(R.id.user_name);
		}
	}

	class MyAdapter extends RecyclerView.Adapter<MyHolder> {
		/**
		 * Null until the first successful reply; getItemCount counts that as zero rows.
		 */
		private UserItem[] users;

		@Override
		public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new MyHolder(
					LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attention_user, parent, false));
		}

		@Override
		public void onBindViewHolder(MyHolder holder, int position) {
			final UserItem user = users[position];
			// Each avatar is loaded at dp96 by dp96 pixels, with the default avatar shown while it
			// loads.
			Picasso.with(getActivity()).load(user.getAvatar()).placeholder(R.drawable.default_avatar).resize(dp96, dp96).into(holder.avatar);
			holder.userName.setText(user.nickname);
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openActivity(UserHome.class, user);
				}
			});
		}

		@Override
		public int getItemCount() {
			return users == null ? 0 : users.length;
		}

		/**
		 * Replaces the whole array with the parsed reply and redraws every row.
		 */
		public void setUser(String data) {
			users = new Gson().fromJson(data, UserItem[].class);
			notifyDataSetChanged();
		}
	}
}
