/*
 * Exercises the money screens while logged in as user 1. Withdraw validates the amount before any
 * request and the withdrawal then shows in the history list. Recharge credits star money only
 * after PayService reports a payment. PayService answers unpaid unless a test switches it, and the
 * After method switches it back, so every test starts unpaid.
 */
package com.aldatra.child_star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aldatra.child_star.list.RechargeRuleItem;
import com.oldfeel.base.BaseList;

import org.junit.After;
import org.junit.Test;

import billing.PayService;

public class MoneyTest extends AppTest {
    @After
    public void unpaid() {
        PayService.answerPaidForTest(false);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void withdrawChecksTheAmountAndShowsInHistory() throws Exception {
        login("13800000001");
        Withdraw withdraw = start(Withdraw.class);
        EditText money = (EditText) withdraw.findViewById(R.id.money);
        assertEquals("请输入提现金额(不超过12.5元)", money.getHint().toString());
        // Each wrong input is paired with the error it produces. Empty gives the empty-field
        // error, "." is not a number, "3.25" has more than one decimal place, and 13 is over the
        // 12.5 limit named in the hint.
        String[] wrong = {"", ".", "3.25", "13"};
        String[] errors = {"不能为空", "请输入正确的金额", "精确到 0.1", "你最多只能提现12.5元"};
        for (int i = 0; i < wrong.length; i++) {
            money.setText(wrong[i]);
            click(withdraw.findViewById(R.id.submit));
            assertEquals(errors[i], money.getError().toString());
        }
        assertFalse(server.calls.contains("withdraw/add"));
        money.setText("3.2");
        click(withdraw.findViewById(R.id.submit));
        assertEquals("提现申请成功,正在处理...", dialogMessage());
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(withdraw.isFinishing());
        // Reads the balance straight from the server; after the 3.2 withdrawal user 1's starBean
        // is 93.
        assertTrue(post("user/detail", "id=1").contains("\"starBean\":93"));

        View history = row(list(start(WithdrawHistory.class)), 0);
        assertEquals("3.2元", text(history, R.id.money));
        assertEquals("正在处理", text(history, R.id.state));
    }

    @Test
    public void rechargeCreditsOnlyWhenPaid() throws Exception {
        login("13800000001");
        Recharge recharge = start(Recharge.class);
        BaseList<RechargeRuleItem> rules = list(recharge);
        // Row 0 is the once-only offer, whose handsel line shows the once-per-user text. Row 1 has
        // no limit and hides that line.
        View once = row(rules, 0), plain = row(rules, 1);
        assertEquals("6元", text(once, R.id.money));
        assertEquals("62星币", text(once, R.id.star_money));
        assertEquals("每个用户仅一次机会", text(once, R.id.handsel));
        assertEquals("300星币", text(plain, R.id.star_money));
        assertEquals(View.GONE, plain.findViewById(R.id.handsel).getVisibility());

        // Tapping the price opens PayDialog. PayService still answers unpaid, so the dialog stays
        // open and the balance stays at 100.
        click(once.findViewById(R.id.money));
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("支付未完成", lastToast());
        assertTrue(dialog().isShowing());
        assertTrue(post("user/detail", "id=1").contains("\"starMoney\":100"));

        // Now paid, the server credits 62, so 100 + 62 = 162, and the parent list closes the
        // dialog.
        PayService.answerPaidForTest(true);
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("充值成功", lastToast());
        assertFalse(dialog().isShowing());
        assertTrue(post("user/detail", "id=1").contains("\"starMoney\":162"));

        // A second try at the once-only offer passes payment, but the server refuses it and the
        // refusal text becomes the toast.
        click(once.findViewById(R.id.money));
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("每个用户仅一次机会", lastToast());
    }
}
