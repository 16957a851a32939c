/*
 * Tests AliPayModuleApp.pay end to end against PayTask.sResultStatus and the local PayServer.
 * Status 6001 ends in the failure callback, 9000 in the success one, and no server ends in a
 * failure about fetching the pay info. Each test runs AsyncTasks inline and idles the main looper,
 * so the callbacks have run by the time pay() returns.
 */
package com.lanreLio.PayAgents.AliPay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.lanreLio.TestGame;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import payserver.PayServer;

@RunWith(RobolectricTestRunner.class)
public class AliPayModuleAppTest {
    private HttpServer mServer;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Static, so it is reset here; otherwise a 9000 from paid would carry into later tests.
        PayTask.sResultStatus = "6001";
    }

    @After
    public void tearDown() {
        if (mServer != null) {
            mServer.stop(0);
        }
    }

    /** pays 6 yuan, and gives what the callback was told */
    private String pay() {
        // A one-slot array lets the anonymous callback write the answer; it stays null if no
        // callback ran.
        String[] answer = new String[1];
        new AliPayModuleApp().pay(new TestGame().activity, 2, 600, "500金币", "500金币", "user1", new AliPayModuleBase.PayCallback() {
            @Override
            public void onPaySuccess(String msg) {
                answer[0] = "success: " + msg;
            }

            @Override
            public void onPayFailed(String msg) {
                answer[0] = "failed: " + msg;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return answer[0];
    }

    @Test
    public void unpaid() throws Exception {
        mServer = PayServer.start();
        assertEquals("failed: 支付失败", pay());
    }

    @Test
    public void paid() throws Exception {
        mServer = PayServer.start();
        PayTask.sResultStatus = "9000";
        assertEquals("success: 支付成功", pay());
    }

    @Test
    public void noPayServer() {
        assertEquals("failed: 支付失败，获取支付信息错误，请稍后再试！", pay());
    }
}
