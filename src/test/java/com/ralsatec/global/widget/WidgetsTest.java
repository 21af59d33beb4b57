/*
 * Builds each widget directly on a Robolectric activity and drives it without a real screen.
 * Adapters give their row views under a throwaway LinearLayout parent, the scroller is measured
 * and laid out by hand to fix its sizes, and the FancyButton comes from inflating the
 * login-history layout.
 */
package com.ralsatec.global.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsatec.global.R;
import com.ralsatec.global.bean.SdkUser;
import com.ralsatec.global.core.adapter.LoginHistoryAdapter;
import com.ralsatec.global.third.pay.PayChannel;
import com.ralsatec.global.third.pay.PayItem;
import com.ralsatec.global.view.adapter.PayChannelAdapter;
import com.ralsatec.global.widget.fancybuttons.FancyButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The account popup ends with the "no account" row and deletes the row's account; the pay grid
 * has no selection until one is made; the login-way scroller reports its offset against the
 * largest one; a FancyButton shows the word its layout gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void accountPopupDeletesTheRowsAccountAndEndsWithoutOne() {
        SdkUser first = new SdkUser();
        first.account = "first-account";
        SdkUser second = new SdkUser();
        second.account = "second-account";
        LoginHistoryAdapter adapter = new LoginHistoryAdapter(activity, Arrays.asList(first, second));
        final List<SdkUser> deleted = new ArrayList<>();
        adapter.setOnDeleteListener(deleted::add);

        // Two accounts give three rows; the extra last row has no account, so getItem(2) is null.
        assertEquals(3, adapter.getCount());
        assertNull(adapter.getItem(2));
        ViewGroup row = (ViewGroup) adapter.getView(1, null, new LinearLayout(activity));
        // The row's last child is its delete control; clicking it on row 1 must report the second
        // account.
        row.getChildAt(row.getChildCount() - 1).performClick();
        assertEquals(Arrays.asList(second), deleted);
    }

    @Test
    public void payGridHasNoSelectionUntilOneIsMade() {
        PayItem google = new PayItem();
        google.channel = PayChannel.GOOGLE_PLAY;
        google.channelLabel = "Google Play";
        PayItem oneStore = new PayItem();
        oneStore.channel = PayChannel.ONE_STORE;
        oneStore.channelLabel = "ONE store";
        PayChannelAdapter adapter = new PayChannelAdapter(activity, Arrays.asList(google, oneStore), 2);

        assertNull(adapter.getSelectedItem());
        // select(1) picks the second item, and getView shows the selection as the activated state
        // on that row only.
        adapter.select(1);
        assertSame(oneStore, adapter.getSelectedItem());
        assertTrue(adapter.getView(1, null, new LinearLayout(activity)).isActivated());
        assertFalse(adapter.getView(0, null, new LinearLayout(activity)).isActivated());
    }

    @Test
    public void scrollerReportsOffsetAndLargestOffset() {
        CustomHorizontalScrollView scroller = new CustomHorizontalScrollView(activity);
        View content = new View(activity);
        content.setMinimumWidth(1000);
        scroller.addView(content);
        final int[] reported = new int[2];
        scroller.setOnScrollListener((scrollX, maxScrollX) -> {
            reported[0] = scrollX;
            reported[1] = maxScrollX;
        });
        // Measured and laid out 300 wide around content 1000 wide, so the largest scroll is 1000 -
        // 300 = 700.
        scroller.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY));
        scroller.layout(0, 0, 300, 10);

        // Scrolling to 200 must call the listener with scrollX 200 and the maximum 700.
        scroller.scrollTo(200, 0);
        assertEquals(200, reported[0]);
        assertEquals(700, reported[1]);
    }

    @Test
    public void fancyButtonShowsTheWordOfItsLayout() {
        View history = LayoutInflater.from(activity).inflate(R.layout.hg_sdk_layout_login_history, null);
        FancyButton login = history.findViewById(R.id.btnLogin);
        // The button's first child is the TextView holding its word; "Log in" is read under the
        // test's default locale.
        assertEquals("Log in", ((TextView) login.getChildAt(0)).getText().toString());
    }
}
