/*
 * Defines the contract each ad network agent fills: init stores the activity and reports success,
 * loadAdSource hands over the network's ids, and then each ad kind has a load and an open call,
 * plus close for banners, interstitials and videos. Agents report outcomes by setting the
 * ADParam's status. init must run before the other calls, as mActivity is null until then.
 */
package com.norneVio;

import android.app.Activity;
import android.util.Log;

/**
 * Base of the ad framework's agents. The framework creates an agent, runs init and loadAdSource,
 * then loads and opens each kind of ad through it.
 */
public abstract class BaseADAgent {
    protected Activity mActivity;

    public boolean init(Activity activity) {
        mActivity = activity;
        return true;
    }

    public void onInitFinish() {
        Log.d(getAgentName(), "init finish");
    }

    public abstract void loadAdSource(ADSourceParam adSourceParam);

    public abstract String getAgentName();

    public abstract void loadIntersitial(ADParam adParam);

    public abstract void loadBanner(ADParam adParam);

    public abstract void loadOfferWall(ADParam adParam);

    public abstract void loadSplash(ADParam adParam);

    public abstract void openBanner(ADParam adParam);

    public abstract void openIntersitial(ADParam adParam);

    public abstract void openOfferWall(ADParam adParam);

    public abstract void openSplash(ADParam adParam);

    public abstract void closeBanner(ADParam adParam);

    public abstract void closeIntersitial(ADParam adParam);

    public abstract void loadVideo(ADParam adParam);

    public abstract void openVideo(ADParam adParam);

    public abstract void closeVideo(ADParam adParam);
}
