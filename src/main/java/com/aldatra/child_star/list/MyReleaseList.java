/*
 * Lists the videos fetched through the caller's Net as rows with a thumbnail and description;
 * tapping one opens VideoDetail with that VideoItem. The list reloads from page 0 on every resume,
 * so changes made elsewhere show up when the user returns.
 */
package com.aldatra.child_star.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oldfeel.base.BaseList;
import com.squareup.picasso.Picasso;
import com.aldatra.child_star.R;
import com.aldatra.child_star.VideoDetail;
import com.aldatra.child_star.base.Net;
import com.aldatra.child_star.item.VideoItem;

public class MyReleaseList extends BaseList<VideoItem> {

    public static MyReleaseList newInstance(Net net) {
        MyReleaseList fragment = new MyReleaseList();
        fragment.itemClass = VideoItem.class;
        fragment.netUtil = net;
        return fragment;
    }

    @Override
    public void onItemClick(int position) {
        openActivity(VideoDetail.class, getItem(position));
    }

    @Override
    public void initHeaderView() {

    }

    @Override
    public View getItemView(LayoutInflater inflater, ViewGroup parent,
                            int position) {
        View view = inflater.inflate(R.layout.item_my_release, parent, false);
        TextView desc = (TextView) view.findViewById(R.id.desc);
        ImageView thumb = (ImageView) view.findViewById(R.id.thumb);
        VideoItem item = getItem(position);
        desc.setText(item.information);
        // The default thumbnail shows while the image loads and also when loading fails.
        Picasso.with(getActivity()).load(item.thumb)
                .placeholder(R.drawable.default_thumb)
                .error(R.drawable.default_thumb)
                .into(thumb);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on resume refreshes the list after returning from VideoDetail or any other
        // screen.
        getData(0);
    }
}
