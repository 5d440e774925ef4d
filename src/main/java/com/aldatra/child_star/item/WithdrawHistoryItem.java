/*
 * Holds one withdrawal record filled from the server's data. The history list shows money with a
 * yuan suffix and state 0 as in process, as MoneyTest checks for a 3.2 withdrawal.
 */
package com.aldatra.child_star.item;

import com.oldfeel.base.BaseItem;

/**
 * A withdrawal; state 0 while it is in process.
 */
public class WithdrawHistoryItem extends BaseItem {
	public String createTime;
	public int id, state;
	public double money;

	public String getCreateTime() {
		return createTime;
	}

	public int getState() {
		return state;
	}

	public double getMoney() {
		return money;
	}
}
