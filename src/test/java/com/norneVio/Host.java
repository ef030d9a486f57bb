/*
 * Gives tests and Example ready-made pieces: a host activity, a prepared TuiA agent, the started
 * interstitial, the video dialog's page fetch and close, and a WeChat login intent. The ad helpers
 * must follow the agent's own calls: interstitial reads the next activity started after
 * openIntersitial, while playVideo and closeVideo act on the latest dialog, so openVideo must come
 * first.
 */
package com.norneVio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

import com.norneVio.ADAgents.NativeInterstitialActivity;
import com.norneVio.ADAgents.TuiAAgent;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;

/** Plays the ad framework and WeChat, which this project lacks, for the example and the tests. */
public class Host {
    /** An activity with ANDROID_ID set, and a TuiA agent on it through init and loadAdSource. */
    public static TuiAAgent agent(Activity activity, String androidId) {
        // Set before the agent is made, since the tests expect it as device_id unless the IMEI can
        // be read.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        TuiAAgent agent = new TuiAAgent();
        agent.init(activity);
        agent.loadAdSource(new ADSourceParam("app-1", "key-1"));
        return agent;
    }

    /** Starts the interstitial the agent asked for, as Android would; returns its layout. */
    public static ViewGroup interstitial(Activity host) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        return layout(Robolectric.buildActivity(NativeInterstitialActivity.class, intent).setup().get().getWindow());
    }

    private static ViewGroup layout(Window window) {
        // android.R.id.content is the frame that setContentView fills; its first child is the
        // FrameLayout the activity or dialog built.
        return (ViewGroup) ((ViewGroup) window.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Fetches the page the video dialog loaded, as its WebView would; returns the page's URL. */
    public static String playVideo() throws Exception {
        WebView webView = (WebView) layout(ShadowDialog.getLatestDialog().getWindow()).getChildAt(0);
        String url = shadowOf(webView).getLastLoadedUrl();
        // Opening the stream sends a real GET, so the server sees the device_id in the URL; the
        // body is never read.
        new URL(url).openStream().close();
        return url;
    }

    /** Closes the video dialog and waits for the track check's answer. */
    public static void closeVideo(ADParam adParam) throws InterruptedException {
        ShadowDialog.getLatestDialog().dismiss();
        // Polls up to 500 times at 10 ms, about five seconds, idling the main looper each time so
        // results posted to it run; it stops early once the status reaches 3 or 4, OPEN_SUCCESS or
        // OPEN_FAIL.
        for (int i = 0; i < 500 && adParam.getStatus() < ADParam.OPEN_SUCCESS; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Sends a login response to the activity as WeChat does; returns the intent that starts it. */
    public static Intent sendWeChat(Activity from, Class<?> target, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = from.getPackageName();
        args.targetClassName = target.getName();
        args.bundle = bundle;
        MMessageActV2.send(from, args);
        // Robolectric records the start that send makes instead of running it, so the intent is
        // taken back here for buildActivity.
        return shadowOf(from).getNextStartedActivity();
    }

    public static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }
}
