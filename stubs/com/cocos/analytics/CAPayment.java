package com.cocos.analytics;

import android.util.Log;

import java.util.Arrays;

/**
 * Stand-in for the Cocos analytics service's payment events: each call is logged under
 * "CAPayment" with all its arguments.
 */
public class CAPayment {
    public static void payBegin(String... args) {
        Log.d("CAPayment", "payBegin " + Arrays.toString(args));
    }

    public static void paySuccess(String... args) {
        Log.d("CAPayment", "paySuccess " + Arrays.toString(args));
    }

    public static void payFailed(String... args) {
        Log.d("CAPayment", "payFailed " + Arrays.toString(args));
    }

    public static void payCanceled(String... args) {
        Log.d("CAPayment", "payCanceled " + Arrays.toString(args));
    }
}
