package com.aldatra.child_star.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oldfeel.base.BaseList;
import com.aldatra.child_star.R;
import com.aldatra.child_star.base.Net;
import com.aldatra.child_star.item.WithdrawHistoryItem;

/**
 * Use the {@link WithdrawHistoryList#newInstance} factory method to
 * create an instance of this fragment.
 */
public class WithdrawHistoryList extends BaseList<WithdrawHistoryItem> {


    public WithdrawHistoryList() {
        // Required empty public constructor
    }

    /**
     * net and itemClass are set on fields, not in the arguments bundle; BaseList keeps them in its
     * saved state for a fragment the system makes again.
     */
    public static WithdrawHistoryList newInstance(Net net) {
        Bundle args = new Bundle();

        WithdrawHistoryList fragment = new WithdrawHistoryList();
        fragment.netUtil = net;
        fragment.itemClass = WithdrawHistoryItem.class;
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void initHeaderView() {

    }

    @Override
    public View getItemView(LayoutInflater inflater, ViewGroup parent, int position) {
        View view = inflater.inflate(R.layout.item_withdraw_history, parent, false);
        TextView time = (TextView) view.findViewById(R.id.time);
        TextView state = (TextView) view.findViewById(R.id.state);
        TextView money = (TextView) view.findViewById(R.id.money);
        WithdrawHistoryItem item = getItem(position);
        time.setText(item.getCreateTime());
        // State 0 shows "processing"; any other value shows "withdrawal succeeded".
        state.setText(item.getState()==0?"正在处理":"提现成功");
        // The amount is followed by the yuan sign, e.g. 50 becomes "50元".
        money.setText(item.getMoney()+"元");
        return view;
    }

}
