/*
 * setUp opens a Step layout through ParamMap with a fresh OrderInfo under "data". Step adds each
 * instance to opened and counts its own onHide calls, so a test can follow the handover from one
 * Step to the next and see how often each one closed.
 */
package com.ralsatec.global.ui.layout.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.ralsatec.global.OrderInfo;
import com.ralsatec.global.core.layout.manager.ParamMap;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Pay layouts: the next layout gets the payment's order and replaces the current one, a late
 * close of a closed layout leaves the next layout's spinner alone, and an unhandled back key
 * closes the layout.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseLayoutTest {

    static final List<Step> opened = new ArrayList<>();

    public static class Step extends BaseLayout {
        /**
         * Kept per instance, so each Step's hides are counted apart.
         */
        int hidden;

        public Step(Activity activity) {
            super(activity);
            opened.add(this);
        }

        @Override
        public int getContentViewId() {
            return 0;
        }

        @Override
        public void initViews() {
        }

        @Override
        public void onHide() {
            super.onHide();
            hidden++;
        }
    }

    private Activity activity;
    private OrderInfo order;

    @Before
    public void setUp() {
        opened.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        order = new OrderInfo();
        ParamMap.Params<String, Object> params = ParamMap.newParams();
        params.put("data", order);
        ParamMap.showLayout(activity, Step.class, params, true);
    }

    @Test
    public void theNextLayoutGetsTheOrderAndReplacesThisOne() {
        Step first = opened.get(0);
        first.showLoading();
        // The params come from first's builder rather than ParamMap.newParams, yet the order must
        // still reach second, as the same object.
        ParamMap.Params<String, Object> next = first.newParamBuilder();
        next.put("result", "order-result");
        // The true flag closes first as second opens, so first.hidden becomes 1.
        first.startLayout(Step.class, next, true);
        Step second = opened.get(1);

        assertSame(order, second.orderInfo);
        assertEquals("order-result", second.getParam("result"));
        assertEquals(1, first.hidden);

        // PayListLayout closes itself again when PayDispatcher's callback arrives.
        second.showLoading();
        Dialog spinner = ShadowDialog.getLatestDialog();
        // first is already closed, so this late close must neither hide it again nor dismiss the
        // spinner second is showing.
        first.closeLayout();
        assertEquals(1, first.hidden);
        assertTrue(spinner.isShowing());
    }

    @Test
    public void anUnhandledBackKeyClosesTheLayout() {
        Step layout = opened.get(0);
        // The layout shows inside the latest dialog; a back press that nothing handles closes it,
        // counted as one hide.
        ShadowDialog.getLatestDialog().onBackPressed();
        assertEquals(1, layout.hidden);
    }
}
