/*
 * Home tab. The search button opens SearchVideo, a VideoListColumn1 fed by video/list fills the
 * content frame, and the banner row is filled from advertising/list. Each ad image opens its url
 * in the web screen under its title. refresh reloads the banner and rebuilds the list's request,
 * so both pick up the current login token before page 0 is fetched again.
 */
package com.aldatra.child_star.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aldatra.child_star.R;
import com.aldatra.child_star.SearchVideo;
import com.aldatra.child_star.base.MyFragment;
import com.aldatra.child_star.base.Net;
import com.aldatra.child_star.item.AdvertisingItem;
import com.aldatra.child_star.list.VideoListColumn1;
import com.aldatra.child_star.utils.MyUtils;
import com.google.gson.Gson;
import com.oldfeel.utils.DensityUtil;
import com.oldfeel.utils.NetUtil;
import com.squareup.picasso.Picasso;

/**
 * The home tab: the search entry, the ad banner and the video feed.
 */
public class HomeFragment extends MyFragment {
    private VideoListColumn1 videoList;
    private LinearLayout banner;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        banner = (LinearLayout) view.findViewById(R.id.banner);
        view.findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchVideo.class));
            }
        });
        videoList = VideoListColumn1.newInstance(new Net(getActivity(), "video/list"));
        getChildFragmentManager().beginTransaction().replace(R.id.content_frame, videoList).commit();
        loadAdvertising();
        return view;
    }

    private void loadAdvertising() {
        new Net(getActivity(), "advertising/list").sendPost(new NetUtil.OnJsonResultListener() {
            @Override
            public void onSuccess(String data) {
                // The answer may come after the fragment has left its activity; then nothing is
                // built.
                if (getActivity() == null) return;
                // Old images are cleared first, so a refresh replaces the banner instead of adding
                // to it.
                banner.removeAllViews();
                // Each image is 120 dp high and twice that wide; at density 2 that is 240 by 480
                // pixels.
                int height = DensityUtil.dip2px(getActivity(), 120);
                for (final AdvertisingItem item : new Gson().fromJson(data, AdvertisingItem[].class)) {
                    ImageView image = new ImageView(getActivity());
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    image.setContentDescription(item.title);
                    banner.addView(image, new LinearLayout.LayoutParams(height * 2, height));
                    // The default thumbnail shows until Picasso has loaded the image.
                    Picasso.with(getActivity()).load(item.getImage()).placeholder(R.drawable.default_thumb).into(image);
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyUtils.openWebActivity(getActivity(), item.url, item.title);
                        }
                    });
                }
            }

            @Override
            public void onFail(int code, String data) {
            }
        });
    }

    @Override
    public void refresh() {
        loadAdvertising();
        // A new Net carries the token stored now, and then page 0 is fetched again.
        videoList.netUtil = new Net(getActivity(), "video/list");
        videoList.getData(0);
    }
}
