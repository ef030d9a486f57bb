/*
 * A single shared instance receives statistics from agents and logs each report under TAG as id,
 * type and result; the tests read that line to check a video's outcome.
 */
package com.norneVio;

import android.util.Log;

/** The framework's ad manager: agents report their ad statistics to it. */
public class ADManager {
    public static final String TAG = "ADManager";
    private static final ADManager sInstance = new ADManager();

    public static ADManager getInstance() {
        return sInstance;
    }

    public void onADTJ(ADParam adParam, int type, int result) {
        Log.d(TAG, "onADTJ id=" + adParam.getId() + " type=" + type + " result=" + result);
    }
}
