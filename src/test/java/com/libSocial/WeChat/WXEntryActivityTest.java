/*
 * Checks that both WXEntryActivity classes hand WeChat's intent to WeChatActivityHandler: a login
 * response sent through Host.sendWeChat must be logged as its onResp line and leave the activity
 * finishing. The third test starts one with an intent WeChat never sent, expects the not-handled
 * log, then delivers a real response through newIntent and expects it reported.
 */
package com.libSocial.WeChat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.norneVio.Host;

import ggb.wb.az.ssbk.qqcmg.tt.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private final Activity host = Host.activity();

    private String reported() {
        // Takes the first line logged under the handler's TAG, so a test must clear ShadowLog
        // before expecting a later report.
        return ShadowLog.getLogsForTag(WeChatActivityHandler.TAG).get(0).msg;
    }

    private void assertHandsResponseOn(Class<? extends Activity> entry) {
        Activity activity = Robolectric.buildActivity(entry, Host.sendWeChat(host, entry, "c1")).setup().get();
        assertEquals("onResp type=1 errCode=0 code=c1", reported());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wxapiEntryHandsResponseToHandler() {
        assertHandsResponseOn(WXEntryActivity.class);
    }

    @Test
    public void hgtkpEntryHandsResponseToHandler() {
        assertHandsResponseOn(com.dn.cpyr.hgtkp.WXEntryActivity.class);
    }

    @Test
    public void foreignIntentDroppedAndNewIntentReported() {
        Intent foreign = new Intent(host, WXEntryActivity.class);
        ActivityController<?> controller = Robolectric.buildActivity(WXEntryActivity.class, foreign).setup();
        assertTrue(reported().startsWith("intent not handled"));
        ShadowLog.clear();
        controller.newIntent(Host.sendWeChat(host, WXEntryActivity.class, "c2"));
        assertEquals("onResp type=1 errCode=0 code=c2", reported());
    }
}
