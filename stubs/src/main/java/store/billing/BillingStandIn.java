/**
 * Stand-in for the app store's billing service, which cannot be reached here: it answers that
 * nothing is bought and nothing is pending.
 *
 * <p>Both calls report the purchase state to the listener on the main thread. The state is
 * {@link #UNPAID}; nothing in the app changes it, only a test may set it (by reflection) to see
 * how the app treats a pending or paid purchase.
 */
package store.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class BillingStandIn {

    public static final int UNPAID = 0;
    public static final int PENDING = 1;
    public static final int PAID = 2;

    /**
     * Receives the purchase state: {@link #UNPAID}, {@link #PENDING} or {@link #PAID}.
     */
    public interface Listener {
        void onPurchaseState(int state);
    }

    private static int state = UNPAID;

    private BillingStandIn() {
    }

    /**
     * Starts the purchase of the product; the listener hears the resulting state.
     */
    public static void launchPurchase(Activity activity, String productId, Listener listener) {
        report(listener);
    }

    /**
     * Asks for the state of the product's purchase.
     */
    public static void queryPurchase(Context context, String productId, Listener listener) {
        report(listener);
    }

    private static void report(final Listener listener) {
        if (listener == null) {
            return;
        }
        final int current = state;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseState(current);
            }
        });
    }
}
