/*
 * Lists recharge options; each row has a price button, an optional bonus and the resulting
 * getStarMoney amount. Pressing the price opens a PayDialog for that option. The last dialog
 * opened is kept so that dismissPayDialog can flag it.
 */
package com.aldatra.child_star.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.oldfeel.base.BaseList;
import com.aldatra.child_star.R;
import com.aldatra.child_star.base.Net;
import com.aldatra.child_star.fragment.PayDialog;

public class RechargeRuleList extends BaseList<RechargeRuleItem> {

	private PayDialog payDialog;

	@Override
	public void onItemClick(int position) {
		
	}

	@Override
	public void initHeaderView() {
		
	}

	@Override
	public View getItemView(LayoutInflater inflater, ViewGroup parent,
			int position) {
		View view = inflater.inflate(R.layout.item_recharge_rule, parent, false);
		Button money = (Button) view.findViewById(R.id.money);
		TextView handsel = (TextView) view.findViewById(R.id.handsel);
		TextView starmoney = (TextView) view.findViewById(R.id.star_money);
		final RechargeRuleItem item = getItem(position);
		money.setText(item.getMoney()+"元");
		if(item.getHandsel() > 0){
			handsel.setText( "送" + item.getHandsel());
			handsel.setVisibility(View.VISIBLE);
		}else{
			handsel.setVisibility(View.GONE);
		}
		// For a max of 1, the total is money times 10 plus the bonus: money 6 and handsel 4 give
		// 64. The bonus line's text is also replaced with a fixed notice, which stays hidden if
		// the bonus was zero because visibility was set just above.
		if(item.getMax() == 1){
			starmoney.setText(item.getMoney()*10+item.getHandsel() + "星币" );
			handsel.setText("每个用户仅一次机会");
		}else{
			starmoney.setText( item.getStarMoney() + "星币" );
		}
		
		money.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectPay(item);
			}
		});
		return view;
	}
	
	private void selectPay(RechargeRuleItem item){
		payDialog = PayDialog.newInstance(item);
		payDialog.show(getChildFragmentManager(), "pay_dialog");
	}

	public static RechargeRuleList newInstance(Net net) {
		RechargeRuleList fragment = new RechargeRuleList();
		fragment.netUtil = net;
		fragment.itemClass = RechargeRuleItem.class;
		return fragment;
	}
	
	/**
	 * Does nothing before the first price tap; after that it flags only the most recently opened
	 * dialog.
	 */
	public void dismissPayDialog(){
		if(payDialog != null)
			payDialog.setDismiss(true);
	}
}
