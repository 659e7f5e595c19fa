/*
 * Records each custom-event call as one debug log line tagged CACustomEvent.
 */
package com.cocos.analytics;

import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for the Cocos analytics service's custom events: each call is logged under
 * "CACustomEvent".
 */
public class CACustomEvent {
    public static void onStarted(String eventId, JSONObject attributes) {
        Log.d("CACustomEvent", "onStarted " + eventId + " " + attributes);
    }

    public static void onSuccess(String eventId, JSONObject attributes) {
        Log.d("CACustomEvent", "onSuccess " + eventId + " " + attributes);
    }

    public static void onCancelled(String eventId, JSONObject attributes) {
        Log.d("CACustomEvent", "onCancelled " + eventId + " " + attributes);
    }

    public static void onFailed(String eventId, JSONObject attributes, String errorMsg) {
        Log.d("CACustomEvent", "onFailed " + eventId + " " + attributes + " " + errorMsg);
    }
}
