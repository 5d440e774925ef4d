/*
 * Attention tab holding an AttentionUserAndVideoList fed by video/attention. refresh swaps in a
 * new request and reloads page 0.
 */
package com.aldatra.child_star.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldatra.child_star.R;
import com.aldatra.child_star.base.MyFragment;
import com.aldatra.child_star.base.Net;
import com.aldatra.child_star.list.AttentionUserAndVideoList;

/**
 * The attention tab: videos of the users one follows, under the strip of those users.
 */
public class AttentionFragment extends MyFragment {
    private AttentionUserAndVideoList list;

    public static AttentionFragment newInstance() {
        return new AttentionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.toolbar_frame, container, false);
        list = AttentionUserAndVideoList.newInstance(new Net(getActivity(), "video/attention"));
        getChildFragmentManager().beginTransaction().replace(R.id.content_frame, list).commit();
        return view;
    }

    @Override
    public void refresh() {
        // A new Net carries the token stored now, for example after a login since the tab opened.
        // MyFragment.onSelected calls this only once the view exists, so list is already set.
        list.netUtil = new Net(getActivity(), "video/attention");
        list.getData(0);
    }
}
