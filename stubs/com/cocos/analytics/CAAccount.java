package com.cocos.analytics;

import android.util.Log;

/**
 * Stand-in for the Cocos analytics service's account events: each call is logged under "CAAccount".
 */
public class CAAccount {
    public static void loginStart(String channel) {
        Log.d("CAAccount", "loginStart " + channel);
    }

    public static void loginSuccess(String accountId, int level, int isGuest, String channel) {
        Log.d("CAAccount", "loginSuccess " + accountId + " " + level + " " + isGuest + " " + channel);
    }

    public static void loginFailed(String errorMsg) {
        Log.d("CAAccount", "loginFailed " + errorMsg);
    }

    public static void logout() {
        Log.d("CAAccount", "logout");
    }
}
