/*
 * Parses a fixed server answer into PayItems, groups them with PayGroup under a network type set
 * on Robolectric's ConnectivityManager shadow, and compares the resulting channel order. The same
 * items then feed PayUtils to check the order request's params, endpoint and result class. The
 * last test checks PayUtils' currency formatting on its own.
 */
package com.ralsatec.global.third.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralsatec.global.OrderInfo;
import com.ralsatec.global.constants.ApiConstants;
import com.ralsatec.global.domain.LoginUser;
import com.ralsatec.global.domain.WebOrderResult;
import com.ralsatec.global.domain.PayTypeList;
import com.ralsatec.global.global.Global;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The rules of the pay list and the order request: the server's pay ways are grouped (MyCard ways
 * under one entry) and filtered by network, a MyCard way orders at the MyCard endpoint with its
 * own type, and prices show the local currency sign.
 */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {

    /** The server's list: Google, MyCard carrier billing (not on Wi-Fi), HMS, MyCard points, an unknown way, MyCard cards. */
    private static PayItem[] serverList() throws Exception {
        PayTypeList list = new PayTypeList();
        list.parseJson(new JSONObject("{\"code\":0,\"paytypeList\":["
                + "{\"payId\":2,\"showOnWifi\":1,\"price\":0.99,\"currency\":\"USD\"},{\"payId\":3,\"showOnWifi\":0},"
                + "{\"payId\":11,\"showOnWifi\":1},{\"payId\":9,\"showOnWifi\":1},{\"payId\":99,\"showOnWifi\":1},"
                + "{\"payId\":10,\"showOnWifi\":1}]}"));
        // payTypes keeps the server's order: index 0 is payId 2 and index 3 is payId 9, which the
        // order test relies on.
        return list.payTypes;
    }

    private static List<PayChannel> channels(List<PayItem> items) {
        List<PayChannel> channels = new ArrayList<>();
        for (PayItem item : items) {
            channels.add(item.getChannel());
        }
        return channels;
    }

    private static List<PayItem> listOn(int networkType) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Marks a connected active network of the given type, so the grouping sees Wi-Fi or
        // mobile.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, networkType, 0, true,
                        NetworkInfo.State.CONNECTED));
        // The server list is parsed again on each call, so the Wi-Fi and mobile runs never share
        // PayItem objects.
        return PayGroup.groupByChannel(serverList(), app);
    }

    @Test
    public void myCardWaysShareOneEntryAndCarrierBillingNeedsTheMobileNetwork() throws Exception {
        List<PayItem> wifi = listOn(ConnectivityManager.TYPE_WIFI);
        // On Wi-Fi payId 3 (showOnWifi 0) drops out, payId 99 maps to no known channel and is left
        // out, and the MyCard group stands where points, its first available way, sat, which is
        // after HMS.
        assertEquals(List.of(PayChannel.GOOGLE_PLAY, PayChannel.HMS, PayChannel.MY_CARD), channels(wifi));
        assertEquals(List.of(PayChannel.MYCARDPOINT, PayChannel.MYCARDINGAME), channels(((PayGroup) wifi.get(2)).getItems()));

        // The group takes the place of its first available way.
        List<PayItem> mobile = listOn(ConnectivityManager.TYPE_MOBILE);
        // On mobile carrier billing (payId 3) is available and comes second, so the group moves
        // ahead of HMS.
        assertEquals(List.of(PayChannel.GOOGLE_PLAY, PayChannel.MY_CARD, PayChannel.HMS), channels(mobile));
        assertEquals(List.of(PayChannel.MYCARDBILLING_ZH839, PayChannel.MYCARDPOINT, PayChannel.MYCARDINGAME),
                channels(((PayGroup) mobile.get(1)).getItems()));

        // A way written out reads back with its Wi-Fi flag.
        PayItem copy = new PayItem();
        // Round trip of payId 2, whose showOnWifi 1 must read back as true.
        copy.fromJson(serverList()[0].toJson());
        assertTrue(copy.showOnWifi);
    }

    @Test
    public void aMyCardWayOrdersAtTheMyCardEndpointWithItsType() throws Exception {
        LoginUser user = new LoginUser();
        user.accessToken = "token";
        // buildPayParams is expected to take the access token from Global's login result, so the
        // user is set before any params are built.
        Global.getInstance().setApplicationContext(RuntimeEnvironment.getApplication());
        Global.getInstance().setLoginResult(user);
        PayItem[] items = serverList();
        OrderInfo order = new OrderInfo();
        order.setGoodsId("1000");

        PayItem points = items[3];
        Map<String, Object> params = PayUtils.buildPayParams(points, order);
        // The points way sends its payId 9 as "type"; the Google way (items[0]) sends no "type" at
        // all.
        assertEquals(9, params.get("type"));
        assertEquals("token", params.get("accessToken"));
        assertSame(ApiConstants.ApiUrls.PAY_ORDER_MYCARD, PayUtils.getPayOrderConstant(points.getChannel()));
        // A MyCard way reads its answer as WebOrderResult, where the store channels read
        // OrderResult.
        assertSame(WebOrderResult.class, PayUtils.getResultClass(points.getChannel()));
        assertFalse(PayUtils.buildPayParams(items[0], order).containsKey("type"));
    }

    @Test
    public void pricesShowTheLocalCurrencySign() {
        // Known codes map to a sign or a local word; an unknown code such as EUR comes back
        // unchanged.
        assertEquals("$", PayUtils.formatCurrency("USD"));
        assertEquals("臺幣", PayUtils.formatCurrency("TWD"));
        assertEquals("원", PayUtils.formatCurrency("KRW"));
        assertEquals("EUR", PayUtils.formatCurrency("EUR"));
    }
}
