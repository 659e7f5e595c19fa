package com.cocos.analytics;

import android.util.Log;

/**
 * Stand-in for the Cocos analytics service's task events: each call is logged under "CATask".
 */
public class CATask {
    public static void begin(String taskId, int taskType) {
        Log.d("CATask", "begin " + taskId + " " + taskType);
    }

    public static void complete(String taskId) {
        Log.d("CATask", "complete " + taskId);
    }

    public static void failed(String taskId, String cause) {
        Log.d("CATask", "failed " + taskId + " " + cause);
    }
}
