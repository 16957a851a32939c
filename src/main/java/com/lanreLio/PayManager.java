/*
 * Routes pay requests from the game to pay agents and routes results back, as one shared instance.
 * init stores the activity and agents and calls each agent's init. pay sends a request to the
 * PayListener in pay mode 2, otherwise to the first agent of the same pay type, otherwise it
 * finishes the request at once with -2. Results reach the GameListener through onPayFinish, which
 * agents call. exitGame prefers an SDK exit runnable, then a game exit runnable, then its own
 * confirmation dialog. Pause, resume and destroy go only to agents registered as activity
 * listeners.
 */
package com.lanreLio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PayManager {
    private static final String TAG = "PayManager";
    /**
     * Created on first use and never reset here, so mode, listeners and registered agents persist
     * until overwritten.
     */
    private static PayManager sInstance;

    private Activity mActivity;
    /**
     * Empty until init, so a pay before init finishes with -2 instead of failing.
     */
    private BasePayAgent[] mPayAgents = new BasePayAgent[0];
    private final List<BasePayAgent> mActivityListeners = new ArrayList<BasePayAgent>();
    private int mPayMode;
    private PayListener mPayListener;
    private GameListener mGameListener;
    private Runnable mGameExitRunnable;
    private Runnable mSdkExitRunnable;
    private boolean mShowExitDialog = true;

    /** An agent that takes every pay request itself (pay mode 2). */
    public interface PayListener {
        void onPayRequest(PayParams params);
    }

    /** The game's side: each finished pay request, and the exit. */
    public interface GameListener {
        void onPayFinish(PayParams params);

        void onGameExit();
    }

    public static synchronized PayManager getInstance() {
        if (sInstance == null) {
            sInstance = new PayManager();
        }
        return sInstance;
    }

    /**
     * Agents' init results are ignored, so an agent that failed to init stays in the list and
     * still gets pays of its type; the activity listener list is not cleared.
     */
    public void init(Activity activity, BasePayAgent... agents) {
        mActivity = activity;
        mPayAgents = agents;
        for (BasePayAgent agent : agents) {
            agent.init(activity);
        }
    }

    public void pay(PayParams params) {
        // Mode 2 without a listener falls through to normal routing.
        if (mPayMode == 2 && mPayListener != null) {
            mPayListener.onPayRequest(params);
            return;
        }
        for (BasePayAgent agent : mPayAgents) {
            if (agent.getPayType() == params.getPayType()) {
                agent.pay(mActivity, params);
                return;
            }
        }
        // -2 means no agent has this pay type, and the reason stays unset; with no agents, type 7
        // finishes here at once.
        params.setPayResult(-2);
        onPayFinish(params);
    }

    void onPayFinish(PayParams params) {
        Log.i(TAG, "pay " + params.getPayId() + " finished: " + params.getPayResult() + " " + params.getReason());
        if (mGameListener != null) {
            mGameListener.onPayFinish(params);
        }
    }

    public void setGameListener(GameListener listener) {
        mGameListener = listener;
    }

    public void setPayMode(int payMode) {
        mPayMode = payMode;
    }

    public void setPayListener(PayListener listener) {
        mPayListener = listener;
    }

    public void setGameExitRunnable(Runnable runnable) {
        mGameExitRunnable = runnable;
    }

    public void setSdkExitRunnable(Runnable runnable) {
        mSdkExitRunnable = runnable;
    }

    public void exitGame() {
        if (mSdkExitRunnable != null) {
            mSdkExitRunnable.run();
        } else if (mGameExitRunnable != null) {
            mGameExitRunnable.run();
        } else {
            showExitDialog();
        }
    }

    public void onGameExit() {
        if (mGameListener != null) {
            mGameListener.onGameExit();
        }
    }

    public boolean isShowExitDialog() {
        return mShowExitDialog;
    }

    public void setShowExitDialog(boolean show) {
        mShowExitDialog = show;
    }

    public void showExitDialog() {
        new AlertDialog.Builder(mActivity)
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener hears of the exit before the activity finishes;
                        // System.exit(0) then ends the process, so nothing after it runs.
                        onGameExit();
                        mActivity.finish();
                        System.exit(0);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public void registerActivityListener(BasePayAgent agent) {
        mActivityListeners.add(agent);
    }

    public void onPause() {
        for (BasePayAgent agent : mActivityListeners) {
            agent.onPause(mActivity);
        }
    }

    public void onResume() {
        for (BasePayAgent agent : mActivityListeners) {
            agent.onResume(mActivity);
        }
    }

    public void onDestroy() {
        for (BasePayAgent agent : mActivityListeners) {
            agent.onDestroy(mActivity);
        }
    }
}
