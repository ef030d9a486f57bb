package com.norneVio.ADAgents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.Host;
import com.norneVio.Utils.TuiAUtils;
import com.tuia.ad.AdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Drives TuiAAgent through Host against a local AdServer started on a free port and stopped after
 * each test; setUp sets tuia.checkUrl to the server's track check path. The tests pin down from
 * outside an interstitial load and open, a cap of three interstitials a day, one video a day that
 * counts only when its page was fetched, and which device id is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class TuiAAgentTest {
    private AdServer server;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = new AdServer(0);
        System.setProperty("tuia.checkUrl", server.getUrl() + "/pushTrackCheck");
        host = Host.activity();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ADParam video(TuiAAgent agent, int id) {
        // The code is the video page's URL itself, one slot per id; openVideo is expected to load
        // it with &device_id= appended.
        ADParam adParam = new ADParam(id, server.getUrl() + "/video?slot=" + id);
        agent.loadVideo(adParam);
        return adParam;
    }

    private ADParam interstitial(TuiAAgent agent, int id) {
        ADParam adParam = new ADParam(id, "slot-" + id);
        agent.loadIntersitial(adParam);
        // Each helper call asserts that the load succeeded, so it also checks that the daily cap
        // still has room.
        assertEquals(ADParam.LOAD_SUCCESS, adParam.getStatus());
        agent.openIntersitial(adParam);
        return adParam;
    }

    @Test
    public void interstitialOpensShowsAdAndCloses() {
        ADParam adParam = interstitial(Host.agent(host, "aid"), 1);

        // The agent only starts the activity; Host.interstitial builds it from the started intent
        // so its layout can be inspected.
        ViewGroup layout = Host.interstitial(host);
        Activity shown = (Activity) layout.getContext();
        assertEquals(NativeInterstitialActivity.class.getName(), shown.getIntent().getComponent().getClassName());
        assertEquals("key-1", shown.getIntent().getStringExtra("APPKEY"));
        assertEquals("TuiA ad key-1/slot-1", layout.getChildAt(0).getContentDescription());
        assertEquals(ADParam.OPEN_SUCCESS, adParam.getStatus());
        layout.getChildAt(1).performClick();
        assertTrue(shown.isFinishing());
    }

    @Test
    public void fourthInterstitialOfTheDayFails() {
        TuiAAgent agent = Host.agent(host, "aid");
        // Three opens use up the day's allowance, so the fourth load must fail.
        for (int id = 1; id <= 3; id++) {
            interstitial(agent, id);
        }
        ADParam fourth = new ADParam(4, "slot");
        agent.loadIntersitial(fourth);
        assertEquals(ADParam.LOAD_FAIL, fourth.getStatus());

        // Moving playDate in tuiASpFile to an earlier day makes the count start over, so loads 5
        // and 6 succeed again.
        host.getSharedPreferences("tuiASpFile", 0).edit().putString("playDate", "2000-01-01").apply();
        interstitial(agent, 5);
        interstitial(agent, 6);
    }

    @Test
    public void videoSeenByServerIsRewarded() throws Exception {
        TuiAAgent agent = Host.agent(host, "aid");
        ADParam adParam = video(agent, 7);
        assertEquals(ADParam.LOAD_SUCCESS, adParam.getStatus());
        agent.openVideo(adParam);
        // The URL must end with the ANDROID_ID that Host.agent set, and fetching it is what makes
        // the page count as seen.
        assertEquals(adParam.getCode() + "&device_id=aid", Host.playVideo());
        Host.closeVideo(adParam);
        assertEquals(ADParam.OPEN_SUCCESS, adParam.getStatus());
        // ADManager gets type 1 with result 1 for a rewarded video, as the first line under its
        // TAG.
        assertEquals("onADTJ id=7 type=1 result=1", ShadowLog.getLogsForTag(ADManager.TAG).get(0).msg);
    }

    @Test
    public void videoRules() throws Exception {
        TuiAAgent agent = Host.agent(host, "aid");
        ADParam notLoaded = new ADParam(1, server.getUrl() + "/video");
        agent.openVideo(notLoaded);
        assertEquals(ADParam.OPEN_FAIL, notLoaded.getStatus());

        // Opened but never played: the server never saw the id.
        ADParam unseen = video(agent, 2);
        agent.openVideo(unseen);
        Host.closeVideo(unseen);
        assertEquals(ADParam.OPEN_FAIL, unseen.getStatus());
        assertEquals("onADTJ id=2 type=1 result=0", ShadowLog.getLogsForTag(ADManager.TAG).get(0).msg);

        // The open of id 2 counts for the day even though it was not rewarded, so load 3 fails.
        assertEquals(ADParam.LOAD_FAIL, video(agent, 3).getStatus());

        // An open on an earlier day lets a new load through; with no server the check fails.
        TuiAUtils.getInstance(host).setTime(true, System.currentTimeMillis() - 86400000L);
        ADParam nextDay = video(agent, 4);
        assertEquals(ADParam.LOAD_SUCCESS, nextDay.getStatus());
        agent.openVideo(nextDay);
        Host.playVideo();
        // Stopping the server after the page was fetched makes the track check fail, which must
        // end as OPEN_FAIL.
        server.stop();
        Host.closeVideo(nextDay);
        assertEquals(ADParam.OPEN_FAIL, nextDay.getStatus());
    }

    @Test
    public void setupTakesImeiWhenPhoneStateGranted() throws Exception {
        // With READ_PHONE_STATE granted, the agent is expected to send the IMEI instead of
        // ANDROID_ID as device_id.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(host.getSystemService(TelephonyManager.class)).setDeviceId("imei-1");
        TuiAAgent agent = Host.agent(host, "aid");
        assertEquals("TuiA", agent.getAgentName());
        ADParam adParam = video(agent, 1);
        agent.openVideo(adParam);
        assertEquals(adParam.getCode() + "&device_id=imei-1", Host.playVideo());
    }
}
