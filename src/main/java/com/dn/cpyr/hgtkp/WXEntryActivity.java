/*
 * Serves as the WeChat callback entry screen. On creation it builds a WeChatActivityHandler, hands
 * it this activity and finishes at once. Any intent later delivered through onNewIntent is
 * forwarded to that handler if it exists.
 */
package com.dn.cpyr.hgtkp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.libSocial.WeChat.WeChatActivityHandler;

public class WXEntryActivity extends Activity {


    private WeChatActivityHandler weChatActivityHandler = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        weChatActivityHandler = new WeChatActivityHandler();
        weChatActivityHandler.onCreate(this);

        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if(weChatActivityHandler != null) {
            weChatActivityHandler.onNewIntent(intent);
        }
    }
}
