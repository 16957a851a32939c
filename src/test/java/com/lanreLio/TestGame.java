/*
 * Plays the game's side in tests: it builds a resumed activity, registers itself as PayManager's
 * game listener on construction, collects every finished pay and notes the exit. pay and click
 * idle the main looper, so work posted there has run before they return.
 */
package com.lanreLio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The game's side in tests: its activity, and every result and exit that PayManager hands on. */
public class TestGame implements PayManager.GameListener {
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    public final List<PayParams> results = new ArrayList<>();
    public boolean exited;

    public TestGame() {
        // The last TestGame built is the listener, so the results of earlier ones stop growing.
        PayManager.getInstance().setGameListener(this);
    }

    @Override
    public void onPayFinish(PayParams params) {
        results.add(params);
    }

    @Override
    public void onGameExit() {
        exited = true;
    }

    /** asks PayManager to pay, and gives the result that came back */
    public PayParams pay(int payType, int payId, int price) {
        PayParams params = new PayParams();
        params.setPayType(payType);
        params.setPayId(payId);
        params.setPayPrice(price);
        int before = results.size();
        PayManager.getInstance().pay(params);
        shadowOf(Looper.getMainLooper()).idle();
        // Counting from the size before the call returns this pay's own result; it is null when
        // the pay has not finished, as in pay mode 2.
        return results.size() > before ? results.get(before) : null;
    }

    /** clicks a button of the dialog shown last, and gives that dialog */
    public static AlertDialog click(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Throws if no dialog has been shown.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    public static final int EXIT = DialogInterface.BUTTON_POSITIVE;
    public static final int CANCEL = DialogInterface.BUTTON_NEGATIVE;
}
