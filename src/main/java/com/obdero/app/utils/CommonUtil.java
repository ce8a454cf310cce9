/*
 * Holds string key names as public constants, three of which equal keys LocalData writes to
 * preferences.
 */
package com.obdero.app.utils;

public class CommonUtil {
    public static final String CURRENT_POINT = "currentPoint";
    public static final String PAYMENT_HISTORY = "paymentHistory";
    public static final String EMAIL = "email";
    public static final String WALLET_BALANCE = "walletBalance";
    public static final String CHAT_HISTORY = "chatHistory";
}
