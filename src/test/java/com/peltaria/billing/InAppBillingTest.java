/*
 * Runs the billing utility under Robolectric and checks that in-app payment comes out as
 * unavailable. The support check must store a false flag in shared preferences, and a purchase
 * request must end in exactly one failed status.
 */
package com.peltaria.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.peltaria.billing.v3.PaymentHandler;
import com.peltaria.billing.v3.util.InAppBillingUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Against the billing stand-in, which answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class InAppBillingTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void billingIsUnsupported() {
        InAppBillingUtil.isSupportV3Billing(context);
        // The default is true, so this passes only if the check wrote false under this key.
        assertFalse(context.getSharedPreferences("colourfulshare", Context.MODE_PRIVATE)
                .getBoolean("support_in_app_payment", true));
    }

    @Test
    public void purchaseFails() {
        final List<Integer> statuses = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InAppBillingUtil.requestPurchase(activity, "gems_100", "payload", new PaymentHandler(Looper.getMainLooper()) {
            @Override
            protected void handleMessage(int what, Message msg) {
                statuses.add(what);
            }
        });
        // The handler runs on the main looper, so statuses stay queued until the looper is idled
        // here.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, statuses.size());
        assertEquals(PaymentHandler.STATUS_FAILED, (int) statuses.get(0));
    }
}
