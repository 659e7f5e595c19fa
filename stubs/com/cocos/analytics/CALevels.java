package com.cocos.analytics;

import android.util.Log;

/**
 * Stand-in for the Cocos analytics service's level events: each call is logged under "CALevels".
 */
public class CALevels {
    public static void begin(String levelId) {
        Log.d("CALevels", "begin " + levelId);
    }

    public static void complete(String levelId) {
        Log.d("CALevels", "complete " + levelId);
    }

    public static void failed(String levelId, String cause) {
        Log.d("CALevels", "failed " + levelId + " " + cause);
    }
}
