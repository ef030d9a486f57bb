/*
 * Runs the whole flow once under Robolectric and prints each outcome. A TuiA agent on a host
 * activity loads and opens four interstitials, the fourth expected to fail the daily cap. It then
 * loads two videos against a local AdServer, the second expected to fail because the day's video
 * is used. Last comes a WeChat login response through each WXEntryActivity.
 */
package com.norneVio;

import android.app.Activity;
import android.view.ViewGroup;

import com.libSocial.WeChat.WeChatActivityHandler;
import com.norneVio.ADAgents.TuiAAgent;
import com.tuia.ad.AdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The start (see README): plays the ad framework and WeChat, and prints what each job gives. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * Names indexed by ADParam status: 0 for a param never reported on, then LOAD_SUCCESS 1
     * through OPEN_FAIL 4.
     */
    private static final String[] STATUS = {"none", "load success", "load fail", "open success", "open fail"};

    @Test
    public void run() throws Exception {
        AdServer server = new AdServer(0);
        System.setProperty("tuia.checkUrl", server.getUrl() + "/pushTrackCheck");
        Activity host = Host.activity();
        TuiAAgent agent = Host.agent(host, "example-android-id");
        System.out.println("agent: " + agent.getAgentName());

        for (int id = 1; id <= 4; id++) {
            ADParam interstitial = new ADParam(id, "slot-" + id);
            agent.loadIntersitial(interstitial);
            System.out.println("interstitial " + id + ": " + STATUS[interstitial.getStatus()]);
            if (interstitial.getStatus() == ADParam.LOAD_SUCCESS) {
                agent.openIntersitial(interstitial);
                // Host.interstitial runs NativeInterstitialActivity from the intent the agent
                // started; child 0 of its layout is the ad view and child 1 the close button.
                ViewGroup layout = Host.interstitial(host);
                Activity shown = (Activity) layout.getContext();
                System.out.println("  started " + shown.getIntent().getComponent().getClassName() + " APPKEY="
                        + shown.getIntent().getStringExtra("APPKEY") + ", shows "
                        + layout.getChildAt(0).getContentDescription() + ": " + STATUS[interstitial.getStatus()]);
                layout.getChildAt(1).performClick();
                System.out.println("  closed: finishing=" + shown.isFinishing());
            }
        }

        for (int id = 11; id <= 12; id++) {
            ADParam video = new ADParam(id, server.getUrl() + "/video?slot=v" + id);
            agent.loadVideo(video);
            System.out.println("video " + id + ": " + STATUS[video.getStatus()]);
            if (video.getStatus() == ADParam.LOAD_SUCCESS) {
                agent.openVideo(video);
                System.out.println("  dialog opened and played " + Host.playVideo());
                Host.closeVideo(video);
                System.out.println("  closed, track check: " + STATUS[video.getStatus()] + ", "
                        + ShadowLog.getLogsForTag(ADManager.TAG).get(0).msg);
            }
        }
        server.stop();

        Class<?>[] entries = {ggb.wb.az.ssbk.qqcmg.tt.wxapi.WXEntryActivity.class,
                com.dn.cpyr.hgtkp.WXEntryActivity.class};
        for (Class<?> entry : entries) {
            String code = "code-of-" + entry.getPackage().getName();
            // The cast is unchecked; both entries are Activity subclasses, as buildActivity needs.
            Activity wx = Robolectric.buildActivity((Class<Activity>) entry, Host.sendWeChat(host, entry, code)).setup().get();
            System.out.println(entry.getName() + ": " + ShadowLog.getLogsForTag(WeChatActivityHandler.TAG).get(0).msg
                    + ", finishing=" + wx.isFinishing());
            // Clearing the log makes get(0) the next entry's own onResp line.
            ShadowLog.clear();
        }
    }
}
