/*
 * Holds what every pay agent shares: the fee table, the ready flag and a record of successful pays
 * kept in SharedPreferences. initFeeInfo reads the asset the subclass names and keeps the activity
 * as the context the record needs. onInitFinish sets the ready flag. onPayFinish records a
 * successful price, then hands the result to PayManager, which passes it to the game listener. The
 * lifecycle hooks do nothing unless a subclass overrides them.
 */
package com.lanreLio;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class BasePayAgent {
    private static final String TAG = "BasePayAgent";

    protected boolean mIsInited = false;
    protected FeeInfo mFeeInfo;
    protected PayAgentRecord mPayAgentRecord;
    /**
     * Set only by initFeeInfo; PayAgentRecord reads its prefs through it, so using a record before
     * that throws NullPointerException.
     */
    private Context mContext;

    public abstract boolean init(Activity activity);

    public abstract String getFeeInfoFileName();

    public abstract void pay(Activity activity, PayParams params);

    public abstract int getPayType();

    public abstract int getPayAttribute();

    public boolean isInited() {
        return mIsInited;
    }

    public FeeInfo getFeeInfo() {
        return mFeeInfo;
    }

    protected boolean initFeeInfo(Activity activity) {
        mContext = activity;
        try (InputStream in = activity.getAssets().open(getFeeInfoFileName())) {
            mFeeInfo = new FeeInfo(in);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "can't read " + getFeeInfoFileName(), e);
            return false;
        }
    }

    protected void onInitFinish() {
        mIsInited = true;
        Log.i(TAG, getClass().getSimpleName() + " inited");
    }

    protected void onPayFinish(PayParams params) {
        // Only result 0 counts as paid, so refused or cancelled pays never add to the totals or
        // reset the interval.
        if (params.getPayResult() == 0 && mPayAgentRecord != null) {
            mPayAgentRecord.record(params.getPayPrice());
        }
        PayManager.getInstance().onPayFinish(params);
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    /** Successful pays of this agent, kept to hold pays within an interval and a daily and monthly total (in fen). */
    public class PayAgentRecord {
        private static final long MIN_PAY_INTERVAL_MS = 30 * 1000;
        private static final int DAILY_LIMIT = 3000;
        private static final int MONTHLY_LIMIT = 15000;
        private static final String LAST_PAY_TIME = "last_pay_time";

        private final String mPrefsFileName;

        public PayAgentRecord(String prefsFileName) {
            mPrefsFileName = prefsFileName;
        }

        private SharedPreferences prefs() {
            return mContext.getSharedPreferences(mPrefsFileName, Context.MODE_PRIVATE);
        }

        /** the key of today's or this month's total */
        private String total(String pattern) {
            // The formatted date is itself the key: yyyyMMdd gives eight digits and yyyyMM six, so
            // day and month totals never share a key, and a new day starts from 0 because its key
            // is absent.
            return new SimpleDateFormat(pattern).format(new Date());
        }

        void record(int price) {
            SharedPreferences prefs = prefs();
            String day = total("yyyyMMdd");
            String month = total("yyyyMM");
            prefs.edit().putLong(LAST_PAY_TIME, System.currentTimeMillis())
                    .putInt(day, prefs.getInt(day, 0) + price)
                    .putInt(month, prefs.getInt(month, 0) + price)
                    .apply();
        }

        public boolean isPayTooFrequent() {
            // With no recorded pay the default 0 makes the gap huge, so a first pay is never too
            // frequent; pays exactly 30 s apart pass.
            return System.currentTimeMillis() - prefs().getLong(LAST_PAY_TIME, 0) < MIN_PAY_INTERVAL_MS;
        }

        public boolean isOverDailyLimit() {
            // Compares only the total already paid, without the next price: at 2900 it is false
            // even before a 600 pay, at 3000 it is true.
            return prefs().getInt(total("yyyyMMdd"), 0) >= DAILY_LIMIT;
        }

        public boolean isOverMonthlyLimit() {
            return prefs().getInt(total("yyyyMM"), 0) >= MONTHLY_LIMIT;
        }
    }
}
