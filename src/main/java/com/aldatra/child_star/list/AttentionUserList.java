/*
 * List fragment over AttentionItem rows. Each row is inflated from item_attention, but the views
 * it looks up get no data, so every row shows the layout as inflated. Clicks and the header do
 * nothing.
 */
package com.aldatra.child_star.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oldfeel.base.BaseList;
import com.aldatra.child_star.R;
import com.aldatra.child_star.item.AttentionItem;

public class AttentionUserList extends BaseList<AttentionItem> {

	@Override
	public void onItemClick(int position) {
		
	}

	@Override
	public void initHeaderView() {
		
	}

	@Override
	public View getItemView(LayoutInflater inflater, ViewGroup parent,
			int position) {
		View view = inflater.inflate(R.layout.item_attention, parent, false);
		TextView desc = (TextView) view.findViewById(R.id.desc);
		TextView userName = (TextView) view.findViewById(R.id.user_name);
		ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
		return view;
	}
	
}
