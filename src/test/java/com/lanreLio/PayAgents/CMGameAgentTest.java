/*
 * Tests CMGameAgent through PayManager, with GameInterface's billing answer set per test. It
 * covers the IMEI cut to 15 characters, results for cancelled and paid billing, the pay interval,
 * unknown items, pay before init, the daily limit and a cancelled exit. setUp makes a new TestGame
 * before init, and the game registers itself as the listener, so results land in that game.
 */
package com.lanreLio.PayAgents;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import com.lanreLio.PayManager;
import com.lanreLio.PayParams;
import com.lanreLio.TestGame;

import cn.cmgame.billing.api.GameInterface;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CMGameAgentTest {
    private final CMGameAgent mAgent = new CMGameAgent();
    private TestGame mGame;

    @Before
    public void setUp() {
        mGame = new TestGame();
        // Static, so reset to 3 before each test.
        GameInterface.sBillingState = 3;
        PayManager.getInstance().init(mGame.activity, mAgent);
    }

    @Test
    public void initCutsImeiTo15Characters() {
        shadowOf(mGame.activity.getSystemService(TelephonyManager.class)).setDeviceId("1234567890123456");
        new CMGameAgent().init(mGame.activity);
        assertEquals("123456789012345", GameInterface.sImei);
    }

    @Test
    public void payKnownItem() {
        // State 3 gives 2 and records nothing; state 1 gives 0, which records the pay, so the
        // third pay, well within 30 s, is refused with -4.
        assertEquals(2, mGame.pay(3, 2, 600).getPayResult());
        GameInterface.sBillingState = 1;
        assertEquals(0, mGame.pay(3, 2, 600).getPayResult());
        PayParams params = mGame.pay(3, 2, 600);
        assertEquals(-4, params.getPayResult());
        assertEquals("抱歉！您的支付太频繁！", params.getReason());
    }

    @Test
    public void payUnknownItem() {
        assertEquals(-3, mGame.pay(3, 2, 200).getPayResult());
    }

    @Test
    public void payBeforeInit() {
        new CMGameAgent().pay(mGame.activity, new PayParams());
        assertEquals(-2, mGame.results.get(0).getPayResult());
    }

    @Test
    public void payOverDailyLimit() {
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // 3000 is exactly the daily limit, and the check is >=, so even a 200 pay is refused.
        mGame.activity.getSharedPreferences("PayPrefsFileGM", 0).edit().putInt(today, 3000).commit();
        PayParams params = mGame.pay(3, 1, 200);
        assertEquals(-4, params.getPayResult());
        assertEquals("支付失败，已达到当日限额！", params.getReason());
    }

    @Test
    public void exitCancelled() {
        PayManager.getInstance().exitGame();
        TestGame.click(TestGame.CANCEL);
        assertFalse(mGame.activity.isFinishing());
        assertFalse(mGame.exited);
    }
}
