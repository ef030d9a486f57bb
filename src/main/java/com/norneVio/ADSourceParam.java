/*
 * Immutable pair of app id and app key; Host.agent passes one to loadAdSource, and the tests
 * expect the interstitial's APPKEY extra to equal this key.
 */
package com.norneVio;

/** The ad source an agent is set up with: the app's id and key on the ad network. */
public class ADSourceParam {
    private final String mAppId;
    private final String mAppKey;

    public ADSourceParam(String appId, String appKey) {
        mAppId = appId;
        mAppKey = appKey;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getAppKey() {
        return mAppKey;
    }
}
