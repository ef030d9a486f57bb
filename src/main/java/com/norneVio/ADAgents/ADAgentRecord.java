/*
 * Opens a private SharedPreferences file under the caller's file name, so each agent keeps its
 * record apart from the others.
 */
package com.norneVio.ADAgents;

import android.app.Activity;
import android.content.SharedPreferences;

/** An agent's record, kept in a shared preferences file of its own. */
public class ADAgentRecord {
    private final SharedPreferences mPrefs;

    public ADAgentRecord(Activity activity, String fileName) {
        mPrefs = activity.getSharedPreferences(fileName, Activity.MODE_PRIVATE);
    }
}
