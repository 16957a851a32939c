/*
 * Plays a scripted session of the game under Robolectric and prints each request with ">>" and
 * each answer with "<<". It starts the local PayServer and initializes the shared PayManager with
 * one agent at a time. It then asks for pays, sends pause and resume, opens and cancels the exit
 * dialog, and pays once straight through AliPayModuleApp. Answers arrive through onPayFinish
 * because TestGame's constructor made this object PayManager's game listener. The override does
 * not call super, so results stays empty and ask ignores what pay returns.
 */
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanreLio.PayManager;
import com.lanreLio.PayParams;
import com.lanreLio.TestGame;
import com.lanreLio.PayAgents.AliPay.AliPayModuleApp;
import com.lanreLio.PayAgents.AliPay.AliPayModuleBase;
import com.lanreLio.PayAgents.CMGameAgent;
import com.lanreLio.PayAgents.DuokuAgent;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import payserver.PayServer;

/** A game's part: it drives the pay agents through PayManager and prints what comes back. */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame extends TestGame {
    private final PayManager mPayManager = PayManager.getInstance();

    @Override
    public void onPayFinish(PayParams params) {
        System.out.println("<< pay id " + params.getPayId() + ": result " + params.getPayResult() + ", " + params.getReason());
    }

    @Override
    public void onGameExit() {
        System.out.println("<< game exit");
    }

    private void ask(int payType, int payId, int price) {
        System.out.println(">> pay type " + payType + ", id " + payId + ", price " + price);
        pay(payType, payId, price);
    }

    @Test
    public void play() throws Exception {
        HttpServer payServer = PayServer.start();
        // Runs each AsyncTask on the calling thread, so server requests finish before the next
        // line; it must come before the first pay.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        mPayManager.init(activity, new CMGameAgent());
        ask(CMGameAgent.PAYTYPE, 1, 200);
        ask(CMGameAgent.PAYTYPE, 9, 200);

        // init replaces the agent list, so later pays reach only DuokuAgent; activity listeners
        // registered earlier are not cleared.
        mPayManager.init(activity, new DuokuAgent());
        ask(101, 2, 600);
        mPayManager.onPause();
        mPayManager.onResume();

        System.out.println(">> exit, then cancel");
        mPayManager.exitGame();
        click(CANCEL);
        System.out.println("<< still running: " + !activity.isFinishing());

        System.out.println(">> Alipay, goods 2, price 600");
        new AliPayModuleApp().pay(activity, 2, 600, "500金币", "500金币", "player1", new AliPayModuleBase.PayCallback() {
            @Override
            public void onPaySuccess(String msg) {
                System.out.println("<< Alipay: " + msg);
            }

            @Override
            public void onPayFailed(String msg) {
                System.out.println("<< Alipay: " + msg);
            }
        });
        // Runs callbacks posted to the main looper, so the Alipay answer prints before the server
        // stops.
        shadowOf(Looper.getMainLooper()).idle();
        payServer.stop(0);
    }
}
