/*
 * Passes each intent that starts or re-enters WeChat's callback activity to the WeChat OpenSDK,
 * which calls back onReq or onResp with what the intent carries; both only log it under TAG, where
 * the tests read it back. onCreate has to run first, since it creates the IWXAPI that onNewIntent
 * uses, and it handles the launch intent itself.
 */
package com.libSocial.WeChat;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Work of WeChat's callback activity (wxapi.WXEntryActivity): lets the WeChat OpenSDK read the
 * intent WeChat started it with, and reports the request or response it carries.
 */
public class WeChatActivityHandler implements IWXAPIEventHandler {
    public static final String TAG = "WeChatActivityHandler";
    private IWXAPI mApi;

    public void onCreate(Activity activity) {
        mApi = WXAPIFactory.createWXAPI(activity, null);
        onNewIntent(activity.getIntent());
    }

    public void onNewIntent(Intent intent) {
        // handleIntent returns false for an intent WeChat did not send; such an intent is logged
        // and dropped, and a later intent is still handled.
        if (!mApi.handleIntent(intent, this)) {
            Log.e(TAG, "intent not handled: " + intent);
        }
    }

    @Override
    public void onReq(BaseReq req) {
        Log.d(TAG, "onReq type=" + req.getType());
    }

    @Override
    public void onResp(BaseResp resp) {
        String result = "onResp type=" + resp.getType() + " errCode=" + resp.errCode;
        if (resp instanceof SendAuth.Resp) {
            result += " code=" + ((SendAuth.Resp) resp).code;
        }
        Log.d(TAG, result);
    }
}
