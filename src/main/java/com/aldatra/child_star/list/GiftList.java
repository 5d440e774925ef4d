/*
 * Lists VideoGiftItem rows; each row shows its creation time and a gift picture chosen by gift id.
 */
package com.aldatra.child_star.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oldfeel.base.BaseList;
import com.aldatra.child_star.R;
import com.aldatra.child_star.base.Net;
import com.aldatra.child_star.item.VideoGiftItem;

public class GiftList extends BaseList<VideoGiftItem> {
	
	@Override
	public void onItemClick(int position) {
		
	}

	@Override
	public void initHeaderView() {
		
	}

	@Override
	public View getItemView(LayoutInflater inflater, ViewGroup parent,
			int position) {
		int resId = R.drawable.gift_001;
		View view = inflater.inflate(R.layout.item_gift_to_me, parent, false);
		TextView time = (TextView) view.findViewById(R.id.time);
		ImageView image = (ImageView) view.findViewById(R.id.image);
		VideoGiftItem item = getItem(position);
		time.setText(item.getCreateTime());
		// Maps gift id n to the drawable n-1 ids after gift_001, so id 1 gives gift_001 and id 3
		// gives the id two past it. This holds only while the gift drawables get consecutive ids
		// in numeric order.
		image.setImageResource(item.getGiftId() + resId - 1);
		return view;
	}
	
	public static GiftList newInstance(Net net) {
		GiftList fragment = new GiftList();
		fragment.netUtil = net;
		fragment.itemClass = VideoGiftItem.class;
		return fragment;
	}
}
