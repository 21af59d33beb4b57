/*
 * Sends real HTTP requests from ApiClient to a local server on port 18080, then waits for the
 * callback while idling the main looper. setUp sets game id 1001, a server list that never
 * resolves and a direct address at the local server, gives HttpUtils the app context, and clears
 * the saved host; tearDown stops the server. Answer records whichever of onSuccess or onFailure
 * fires. The last tests check query building, flat-answer parsing, and how Logger's lines are kept
 * and uploaded.
 */
package com.ralsatec.global.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.ralsatec.global.Config;
import com.ralsatec.global.SDKManager;
import com.ralsatec.global.bean.LogEntry;
import com.ralsatec.global.constants.ApiConstants;
import com.ralsatec.global.domain.ApiResult;
import com.ralsatec.global.domain.LoginConfig;
import com.ralsatec.global.domain.LoginUser;
import com.ralsatec.global.httplibrary.DataCallback;
import com.ralsatec.global.httplibrary.HttpUtils;
import com.ralsatec.global.httplibrary.SdkConfig;
import com.ralsatec.global.oversea.LogcatManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.OverseasApi;
import standin.StandInServer;

/**
 * The overseas SDK's request path (ApiClient -> HttpUtils -> HttpClient -> stand-in server) and
 * the parsing of the flat answers.
 */
@RunWith(RobolectricTestRunner.class)
public class OverseasNetTest {
    /** ".invalid" never resolves (RFC 2606). */
    private static final String UNREACHABLE = "http://hg-unreachable.invalid:18080";

    private StandInServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // The port must match the direct address and the local URLs used below.
        server = new StandInServer(18080).start();
        context = RuntimeEnvironment.getApplication();
        Config config = SDKManager.getConfig();
        config.setGameId("1001");
        // The only configured server never resolves, so a request can only be answered through the
        // direct address.
        config.setUrlServer(new String[] {UNREACHABLE});
        config.setDirectAddress("http://127.0.0.1:18080");
        SdkConfig sdkConfig = new SdkConfig();
        sdkConfig.context = context;
        HttpUtils.getInstance().setConfig(sdkConfig);
        // A request that was answered keeps its server for the rest of the process; start afresh.
        ApiConstants.saveHost(null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Records the one answer a DataCallback gets. */
    private static class Answer<T extends ApiResult> implements DataCallback<T> {
        /**
         * Handed out by createResult as the object the request path fills.
         */
        private final T result;
        T data;
        Integer errorCode;
        String errorMessage;

        Answer(T result) {
            this.result = result;
        }

        @Override
        public T createResult() {
            return result;
        }

        @Override
        public void onSuccess(T data, boolean fromCompress) {
            this.data = data;
        }

        @Override
        public void onFailure(int errorCode, String errMsg) {
            this.errorCode = errorCode;
            this.errorMessage = errMsg;
        }

        /**
         * Polls every 20 ms for up to 20 s, idling the main looper each time so callbacks posted
         * there can run; on timeout it simply returns, and the test then fails on its asserts
         * instead of hanging.
         */
        void await() throws InterruptedException {
            long deadline = System.currentTimeMillis() + 20000;
            while (data == null && errorCode == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    @Test
    public void requestFallsBackToTheDirectAddressWhenTheServerNameDoesNotResolve() throws Exception {
        // Before any request has been answered, the INIT URL is built on the unresolvable server.
        assertTrue(ApiConstants.ApiUrls.INIT.getUrl().startsWith(UNREACHABLE));
        Answer<LoginConfig> answer = new Answer<LoginConfig>(new LoginConfig());
        ApiClient.post(context, ApiConstants.ApiUrls.INIT.getUrl(), new HashMap<String, Object>(), answer);
        answer.await();

        assertNull(answer.errorCode);
        assertNotNull(answer.data);
        assertEquals(0, answer.data.getCode());
        // The address that answered is kept, so later calls go there first.
        assertTrue(ApiConstants.ApiUrls.INIT.getUrl().startsWith("http://127.0.0.1:18080/"));
    }

    @Test
    public void refusedServerIsRetriedOnTheNextConfiguredServer() throws Exception {
        // Nothing is expected to listen on port 1, so the connection is refused and the request
        // should move on to the next configured server, the local one.
        String refusing = "http://127.0.0.1:1";
        SDKManager.getConfig().setUrlServer(new String[] {refusing, "http://127.0.0.1:18080"});
        Answer<LoginConfig> answer = new Answer<LoginConfig>(new LoginConfig());
        // The URL begins with a configured server, which gives the path suffix to send to the next
        // server.
        ApiClient.request(context, refusing + "/overseas/init", new HashMap<String, Object>(), answer);
        answer.await();

        assertNull(answer.errorCode);
        assertEquals(0, answer.data.getCode());
        assertTrue(ApiConstants.ApiUrls.INIT.getUrl().startsWith("http://127.0.0.1:18080/"));
    }

    @Test
    public void unresolvableServerWithoutFallbackFailsWithTheUnknownHostCode() throws Exception {
        // With an empty direct address there is nothing to fall back to, so the failure comes back
        // as -1007 with the exception's simple name.
        SDKManager.getConfig().setDirectAddress("");
        Answer<LoginUser> answer = new Answer<LoginUser>(new LoginUser());
        ApiClient.request(context, UNREACHABLE + "/overseas/login/third", new HashMap<String, Object>(), answer);
        answer.await();

        assertEquals(Integer.valueOf(-1007), answer.errorCode);
        assertEquals("UnknownHostException", answer.errorMessage);
    }

    @Test
    public void refusalReportsTheHttpStatusAndAnUnconfiguredServerIsNotSwitched() throws Exception {
        Answer<ApiResult> refused = new Answer<ApiResult>(new ApiResult());
        // The local server has no such path and answers 404, which comes back as the error code.
        ApiClient.request(context, "http://127.0.0.1:18080/overseas/none", new HashMap<String, Object>(), refused);
        refused.await();
        assertEquals(Integer.valueOf(404), refused.errorCode);

        // Not under a configured server: no suffix to put after a fallback address.
        Answer<LoginConfig> other = new Answer<LoginConfig>(new LoginConfig());
        // hg-other.invalid is not in the server list, so no fallback is tried and the lookup
        // failure ends the request with -1007.
        ApiClient.request(context, "http://hg-other.invalid:18080/overseas/init", new HashMap<String, Object>(), other);
        other.await();
        assertEquals(Integer.valueOf(-1007), other.errorCode);
    }

    @Test
    public void queryCarriesTheGameIdFirstAndEncodesEveryValue() {
        // LinkedHashMap keeps insertion order, so the expected query string is fixed.
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("loginName", "a b&c");
        params.put("userType", 9);
        params.put("cUid", null);
        // gameId comes first, the space becomes +, & becomes %26, 9 is written as text and the
        // null value as an empty string.
        assertEquals("gameId=1001&loginName=a+b%26c&userType=9&cUid=", ApiClient.buildQuery("1001", params));
    }

    @Test
    public void flatAnswerFillsCodeMsgAndTheBeanFields() throws Exception {
        LoginUser user = new LoginUser();
        // code, msg and the bean fields all sit at the top level of the answer; a logout object
        // with status 1 makes isLogout true.
        user.parseJson("{\"code\":0,\"msg\":\"ok\",\"suid\":\"S1\",\"accessToken\":\"T1\",\"userType\":6,"
                + "\"logout\":{\"status\":1,\"logoutCreateTime\":5}}");
        assertEquals(0, user.getCode());
        assertEquals("ok", user.getMsg());
        assertEquals("S1", user.getSuid());
        assertEquals("T1", user.getAccessToken());
        assertTrue(user.isLogout());

        LoginUser noCode = new LoginUser();
        noCode.parseJson("{\"suid\":\"S2\"}");
        // With no code key in the answer, getCode gives -1.
        assertEquals(-1, noCode.getCode());
    }

    @Test
    public void loggedLinesAreKeptAndBuryPointsPostsThemToTheServer() throws Exception {
        // buryPoints posts to the configured server, which here is the local one.
        SDKManager.getConfig().setUrlServer(new String[] {"http://127.0.0.1:18080"});
        SDKManager.getConfig().setLog(true);
        Logger.d("hgsdk.test", "shown line");
        SDKManager.getConfig().setLog(false);
        Logger.d("hgsdk.test", "kept line");
        // Only what Logger wrote with Config's log flag set reaches android.util.Log.
        assertEquals(1, ShadowLog.getLogsForTag("hgsdk.test").size());
        assertEquals("shown line", ShadowLog.getLogsForTag("hgsdk.test").get(0).msg);
        // LogcatManager still keeps the line written with the flag off, so the newest entry is
        // "kept line" at DEBUG level.
        List<LogEntry> logs = LogcatManager.getInstance(context).getLogs();
        LogEntry last = logs.get(logs.size() - 1);
        assertEquals("hgsdk.test", last.getTag());
        assertEquals("kept line", last.getMessage());
        assertEquals(Log.DEBUG, last.getLevel());

        JSONObject report = new JSONObject().put("action", "log")
                .put("data", new JSONArray().put(new JSONObject().put("message", last.getMessage())));
        FullBuryUtil.buryPoints(context, report);
        // The upload finishes off the test thread, so this polls what the server received for up
        // to 10 s; no looper idling is needed here.
        long deadline = System.currentTimeMillis() + 10000;
        while (OverseasApi.current.logs.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        // OverseasApi.current holds the reports the local server received; the first one must
        // carry the kept message.
        JSONObject received = OverseasApi.current.logs.get(0);
        assertEquals("kept line", received.getJSONArray("data").getJSONObject(0).getString("message"));
    }
}
