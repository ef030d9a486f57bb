/*
 * Builds the interstitial's screen in code: a FrameLayout holding the ad for the APPKEY extra and
 * the ADParam's code, with a close button over it, then marks the ADParam opened. The intent must
 * carry both extras, since adParam is used without a null check.
 */
package com.norneVio.ADAgents;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.norneVio.ADParam;
import com.tuia.ad.Ad;

/**
 * Shows one TuiA interstitial full screen, started by TuiAAgent.openIntersitial with the extras
 * "ADParam" and "APPKEY". The close button finishes it.
 */
public class NativeInterstitialActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ADParam adParam = (ADParam) getIntent().getSerializableExtra("ADParam");
        String appKey = getIntent().getStringExtra("APPKEY");

        FrameLayout layout = new FrameLayout(this);
        new Ad(appKey, adParam.getCode()).show(layout);

        Button closeButton = new Button(this);
        closeButton.setText("Close");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Added after the ad, so the FrameLayout draws it above the ad in the top end corner; the
        // tests find it as the layout's child at index 1.
        layout.addView(closeButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(layout);

        Log.e(TuiAAgent.TAG, "interstitial shown adParam.getid=" + adParam.getId());
        adParam.openSuccess();
    }
}
