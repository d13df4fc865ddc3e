package stubs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the app store's billing service, which is not rebuilt here. Every purchase
 * answers unpaid; only a test's own call to setApproving(true) makes it take payments. What it
 * sold is kept on the device, as a store keeps its record of purchases.
 */
public final class Billing {

    private static boolean approving;

    private Billing() {
    }

    /** For tests only: whether payments are approved from now on. */
    public static void setApproving(boolean approve) {
        approving = approve;
    }

    /** Takes the payment for item: true when it was paid, and then the item is owned. */
    public static boolean pay(Context context, String item) {
        if (approving) {
            records(context).edit().putBoolean(item, true).apply();
        }
        return approving;
    }

    public static boolean owns(Context context, String item) {
        return records(context).getBoolean(item, false);
    }

    /** Uses up a consumable item, so that it can be bought again. */
    public static void consume(Context context, String item) {
        records(context).edit().remove(item).apply();
    }

    private static SharedPreferences records(Context context) {
        return context.getSharedPreferences("stand_in_billing", Context.MODE_PRIVATE);
    }
}
