package com.jaldaza.huiyou.ui.order;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.jaldaza.huiyou.AppTestCase;
import com.jaldaza.huiyou.ui.cart.NewCheckstandActivity;
import com.obnolix.common.bean.UserInfoBean;
import com.qlkj.shoper.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

public class OrdersDebugTest extends AppTestCase {
    @Test
    public void debug() throws Exception {
        UserInfoBean user = login(OrderJobsTest.nextMobile());
        String orderNo = OrderJobsTest.placeOrder(user, OrderJobsTest.CASHEWS, 1);
        ActivityController<MyOrderDetailsActivity> details = OrderJobsTest.details(orderNo);
        details.get().findViewById(R.id.tv_order_details_pay).performClick();
        Intent toCashier = OrderJobsTest.started();
        System.out.println("DBG cashier " + toCashier + " " + toCashier.getExtras());
        details.pause().stop();
        ActivityController<NewCheckstandActivity> cashier = Robolectric.buildActivity(NewCheckstandActivity.class, toCashier).setup();
        System.out.println("DBG payType " + cashier.get().payType + " " + cashier.get().orderCode);
        waitUntil(() -> ((RecyclerView) cashier.get().findViewById(R.id.rv_dialog_pay_method)).getAdapter().getItemCount() > 0);
        System.out.println("DBG count " + ((RecyclerView) cashier.get().findViewById(R.id.rv_dialog_pay_method)).getAdapter().getItemCount());
        cashier.get().findViewById(R.id.tv_check_stand_commit).performClick();
        for (int i = 0; i < 50; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); }
        System.out.println("DBG toast " + ShadowToast.getTextOfLatestToast() + " next " + shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
