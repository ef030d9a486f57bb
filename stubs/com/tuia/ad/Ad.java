// Stand-in for the TuiA ad SDK, an ad service that can't be had here: it shows a plain solid
// placeholder where the SDK would show the ad of the given app key and slot.
package com.tuia.ad;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Ad {
    private final String mAppKey;
    private final String mSlotId;

    public Ad(String appKey, String slotId) {
        mAppKey = appKey;
        mSlotId = slotId;
    }

    public void show(ViewGroup parent) {
        View view = new View(parent.getContext());
        view.setBackgroundColor(Color.rgb(255, 152, 0));
        view.setContentDescription("TuiA ad " + mAppKey + "/" + mSlotId);
        parent.addView(view, new FrameLayout.LayoutParams(300, 250, Gravity.CENTER));
    }
}
