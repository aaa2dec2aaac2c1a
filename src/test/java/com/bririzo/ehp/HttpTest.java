/*
 * Robolectric tests of XCHttpAsyn.postAsyn with an XCHttpResponseHandler, run against the backend.
 * A POST to /time.jsp with the stored doctor's token should succeed and pass
 * GeneralReqExceptionProcess.checkCode. A replaced token should fail and toast the server's
 * message. The inner Handler records the checkCode outcome in onFinish and then sets finished,
 * which post() pumps on.
 */
package com.bririzo.ehp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.GeneralReqExceptionProcess;
import com.bririzo.ehp.util.SP.UtilSP;
import com.loopj.android.http.RequestParams;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;

import org.apache.http.Header;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {

    private BackendServer backend;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        TestSupport.storeDoctor();
        // A live activity serves as the context that both postAsyn and checkCode receive.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Pumps the looper until onFinish has run, so every result field is set when it returns.
     */
    private Handler post() throws InterruptedException {
        Handler handler = new Handler();
        XCHttpAsyn.postAsyn(false, activity, AppConfig.getHostUrl("/time.jsp"), new RequestParams(), handler);
        TestSupport.pumpUntil(() -> handler.finished);
        return handler;
    }

    @Test
    public void answerReachesTheHandlerAndPassesCheckCode() throws Exception {
        Handler handler = post();
        assertTrue(handler.result_boolean);
        assertTrue(handler.checked);
        // The first element of data is the server's clock in milliseconds; a 60 000 ms window
        // allows for the round trip.
        long serverTime = (long) ((List) handler.result_bean.get("data")).get(0);
        assertTrue(Math.abs(serverTime - System.currentTimeMillis()) < 60_000);
    }

    @Test
    public void anotherTokenIsRefusedWithTheServersMessage() throws Exception {
        // Overwrites the stored token with another value so the request no longer carries the
        // doctor's own.
        UtilSP.put(UtilSP.USER_TOKEN, "stale");
        Handler handler = post();
        assertFalse(handler.result_boolean);
        assertFalse(handler.checked);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    private class Handler extends XCHttpResponseHandler {
        boolean finished;
        boolean checked;

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            super.onSuccess(statusCode, headers, responseBody);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // finished is set only after checked, because post() stops pumping as soon as it reads
            // true.
            checked = GeneralReqExceptionProcess.checkCode(activity, getCode(), getMsg());
            finished = true;
        }
    }
}
