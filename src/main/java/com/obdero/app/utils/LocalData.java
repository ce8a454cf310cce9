/*
 * Persists user progress in one private SharedPreferences file as a lazily created singleton.
 * getInstance must succeed before any other method is used, because it opens the preferences into
 * the static pref that every accessor reads. Setters commit asynchronously through apply, and
 * getters return 0, false or an empty string for absent keys. setLoggedOut and clear erase every
 * key and drop the singleton, so the next getInstance builds a new one.
 */
package com.obdero.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalData {
    private static String SHARED_PREF_NAME = "spin_wheel_pref";
    private static final String SHARED_USER_POINT = "userPoint";
    private static final String SHARED_WALLET_BALANCE = "walletBalance";
    private static final String SHARED_PAYMENTHISTORY = "paymentHistory";
    private static final String SHARED_CHATHISTORY = "chatHistory";
    private static final String SHARED_VIDEO_WATCH_COUNT = "videoWatchCount";
    private static final String SHARED_DAILY_CHECK_IN = "dailyCheckIn";
    private static final String SHARED_LAST_VIDEO_WATCH_TIME = "lastVideoWatchTime";
    private static final String SHARED_IS_SIGNED_IN = "isSignedIn";
    private static final String SHARED_MILLSTONE_CLOSE_MESSAGE_SHOWN = "millstoneClosedMessageShown";
    private static String TAG = "LocalData";
    /**
     * Assigned only when getInstance finds no instance, so the Context passed on that call opens
     * it; later Contexts are used just for the null check.
     */
    private static SharedPreferences pref;
    private static volatile LocalData localData;

    private LocalData() {
    }

    /**
     * Synchronized so two threads cannot both see a null instance and each open the preferences; a
     * null Context returns null without touching the singleton.
     */
    public static synchronized LocalData getInstance(Context context) {
        if (context == null) {
            return null;
        }

        if (localData == null) {
            pref = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
            localData = new LocalData();
        }
        return localData;
    }

    public void setPoint(int point) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(SHARED_USER_POINT, point);
        editor.apply();
    }

    public void setWBalance(int balance) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(SHARED_WALLET_BALANCE, balance);
        editor.apply();
    }

    public void setPaymentHistory(String paymentHistory) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(SHARED_PAYMENTHISTORY, paymentHistory);
        editor.apply();
    }

    public void setChatHistory(String chatHistory) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(SHARED_CHATHISTORY, chatHistory);
        editor.apply();
    }


    /**
     * Both values share one editor, so a single apply stores the time and count together.
     */
    public void setVideoWatchTime(long time, int count) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(SHARED_LAST_VIDEO_WATCH_TIME, time);
        editor.putInt(SHARED_VIDEO_WATCH_COUNT, count);
        editor.apply();
    }

    /**
     * Returns 0 until setVideoWatchTime has stored a time.
     */
    public long getVideoWatchTime() {
        return pref.getLong(SHARED_LAST_VIDEO_WATCH_TIME, 0);
    }

    public int getVideoWatchCount() {
        return pref.getInt(SHARED_VIDEO_WATCH_COUNT, 0);
    }


    public int getPoint() {
        return pref.getInt(SHARED_USER_POINT, 0);
    }

    public int getWBalance() {
        return pref.getInt(SHARED_WALLET_BALANCE, 0);
    }

    public String getPaymentHistory() {
        return pref.getString(SHARED_PAYMENTHISTORY, "");
    }


    public String getChatHistory() {
        return pref.getString(SHARED_CHATHISTORY, "");
    }

    public void setSignedIn(boolean signedIn) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(SHARED_IS_SIGNED_IN, signedIn);
        editor.apply();
    }


    public void setSharedMillstoneCloseMessageShown(boolean shown) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(SHARED_MILLSTONE_CLOSE_MESSAGE_SHOWN, shown);
        editor.apply();
    }

    public boolean isSharedMillstoneCloseMessageShown() {
        return pref.getBoolean(SHARED_MILLSTONE_CLOSE_MESSAGE_SHOWN, false);
    }

    /**
     * Erases every key, including points, balance and histories, not only the sign-in flag, then
     * drops the singleton so the next getInstance creates a new instance.
     */
    public void setLoggedOut() {
        pref.edit().clear().apply();
        localData = null;
    }


    /**
     * Unlike setLoggedOut this also nulls pref; the null check makes a repeated call skip the wipe
     * and only reset the singleton.
     */
    public void clear() {
        if (pref != null) {
            SharedPreferences.Editor editor = pref.edit();
            editor.clear();
            editor.apply();
            pref = null;
        }
        localData = null;
    }

}
