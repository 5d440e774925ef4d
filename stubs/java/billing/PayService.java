/*
 * Stand-in for a payment service (billing cannot be had here). It always answers unpaid; only a
 * test's own call to answerPaidForTest changes that.
 */
package billing;

import android.app.Activity;

public class PayService {
    private static boolean paid;

    public static void answerPaidForTest(boolean answer) {
        paid = answer;
    }

    /** Asks the user to pay the amount in yuan; true once it is paid. */
    public static boolean pay(Activity activity, int money, String subject) {
        return paid;
    }
}
