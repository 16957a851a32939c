/*
 * Tests PayManager with no agents: routing of an unknown pay type, pay mode 2, and the exit dialog
 * when no exit runnable is set.
 */
package com.lanreLio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {
    private TestGame mGame;

    @Before
    public void setUp() {
        mGame = new TestGame();
        // The shared instance keeps its mode from earlier tests, so it is reset to 0 here.
        PayManager.getInstance().setPayMode(0);
        PayManager.getInstance().init(mGame.activity);
    }

    @Test
    public void unknownPayTypeFinishesAtOnce() {
        assertEquals(-2, mGame.pay(7, 1, 200).getPayResult());
    }

    @Test
    public void payModeTwoHandsRequestsToPayListener() {
        PayParams[] request = new PayParams[1];
        PayManager.getInstance().setPayMode(2);
        PayManager.getInstance().setPayListener(params -> request[0] = params);
        // The listener takes the request and nothing finishes it, so TestGame.pay returns null.
        assertNull(mGame.pay(7, 1, 200));
        assertEquals(1, request[0].getPayId());
    }

    @Test
    public void exitWithoutRunnableShowsDialogThatCancels() {
        PayManager.getInstance().exitGame();
        assertEquals("确定要退出游戏吗？", shadowOf(TestGame.click(TestGame.CANCEL)).getMessage());
        assertFalse(mGame.activity.isFinishing());
        assertFalse(mGame.exited);
    }
}
