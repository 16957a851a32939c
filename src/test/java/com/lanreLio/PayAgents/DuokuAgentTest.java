/*
 * Tests DuokuAgent through PayManager, with the local PayServer running and DKPlatform's
 * pay-center answer set per test: 3014 gives result 2 and 3010 gives 0. It also checks that pause
 * and resume reach DKPlatform's statistics log. It checks that the exit button of DKPlatform's
 * dialog leads to PayManager's confirmation, where cancel keeps the activity.
 */
package com.lanreLio.PayAgents;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.duoku.platform.single.DKPlatform;
import com.lanreLio.PayManager;
import com.lanreLio.TestGame;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import payserver.PayServer;

@RunWith(RobolectricTestRunner.class)
public class DuokuAgentTest {
    private final DuokuAgent mAgent = new DuokuAgent();
    private TestGame mGame;
    private HttpServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = PayServer.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Static, so reset before each test.
        DKPlatform.sPayStatusCode = 3014;
        mGame = new TestGame();
        PayManager.getInstance().init(mGame.activity, mAgent);
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    private static boolean logged(String tag, String msg) {
        // ShadowLog keeps every Log call; this needs an exact message under the tag.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(msg));
    }

    @Test
    public void payThroughPayServerAndPayCenter() {
        assertEquals(2, mGame.pay(101, 1, 200).getPayResult());
        DKPlatform.sPayStatusCode = 3010;
        assertEquals(0, mGame.pay(101, 1, 200).getPayResult());
    }

    @Test
    public void lifecycleReachesPlatform() {
        PayManager.getInstance().onPause();
        PayManager.getInstance().onResume();
        assertTrue(logged("DKPlatform", "statistics paused"));
        assertTrue(logged("DKPlatform", "statistics resumed"));
    }

    @Test
    public void exitShowsExitDialog() {
        PayManager.getInstance().exitGame();
        // EXIT answers DKPlatform's dialog; the latest dialog is then PayManager's confirmation,
        // whose cancel is clicked and whose message is checked.
        TestGame.click(TestGame.EXIT);
        assertEquals("确定要退出游戏吗？", shadowOf(TestGame.click(TestGame.CANCEL)).getMessage());
        assertFalse(mGame.activity.isFinishing());
    }
}
