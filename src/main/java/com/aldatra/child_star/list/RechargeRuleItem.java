/*
 * Plain data for one recharge offer read from the server. List rows and PayDialog read it through
 * the getters, and PayDialog sends only id back when paying.
 */
package com.aldatra.child_star.list;

import com.oldfeel.base.BaseItem;

/**
 * A recharge offer: money in yuan buys starMoney, handsel is the bonus, and a max of 1 makes it
 * once per user.
 */
public class RechargeRuleItem extends BaseItem {
	/**
	 * In MoneyTest the first offer costs 6 and gives 62 star money, raising a balance of 100 to
	 * 162.
	 */
	public int id, money, handsel, max, starMoney;

	public int getMoney() {
		return money;
	}

	public int getHandsel() {
		return handsel;
	}

	public int getMax() {
		return max;
	}

	public int getStarMoney() {
		return starMoney;
	}
}
