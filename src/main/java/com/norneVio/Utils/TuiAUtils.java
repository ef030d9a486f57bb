/*
 * Reads and writes the private SharedPreferences file named TuiAUtils: one last-open time per ad
 * kind and a video open count. getInstance builds a new wrapper on each call, yet all wrappers
 * share that one file.
 */
package com.norneVio.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The TuiA agent's saved state: the last open time of each ad kind and the video open count. */
public class TuiAUtils {
    private final SharedPreferences mPrefs;

    private TuiAUtils(Context context) {
        mPrefs = context.getSharedPreferences("TuiAUtils", Context.MODE_PRIVATE);
    }

    public static TuiAUtils getInstance(Context context) {
        return new TuiAUtils(context);
    }

    /** The last open time in milliseconds, of the video when isVideo, else of the interstitial; 0 if none. */
    public long getTime(boolean isVideo) {
        return mPrefs.getLong(isVideo ? "videoTime" : "interstitialTime", 0);
    }

    public void setTime(boolean isVideo, long time) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getTime right after sees the new time.
        mPrefs.edit().putLong(isVideo ? "videoTime" : "interstitialTime", time).apply();
    }

    public int getVideoOpenCount() {
        return mPrefs.getInt("videoOpenCount", 0);
    }

    public void setVideoOpenCount(int count) {
        mPrefs.edit().putInt("videoOpenCount", count).apply();
    }
}
