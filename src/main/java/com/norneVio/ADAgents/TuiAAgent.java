/*
 * Ad agent that serves interstitial and reward-video ads and keeps both to daily limits.
 * Interstitials use a remaining-count quota kept in SharedPreferences with the date it applies to:
 * loading fails once the count reaches zero, and each open starts NativeInterstitialActivity and
 * lowers the count. Videos are allowed once per day, tracked through TuiAUtils. loadVideo prepares
 * a dialog view keyed by ad id, openVideo shows it with a URL carrying the device id, and closing
 * it starts CheckTask, which asks a server whether the reward was earned and reports open success
 * or failure. Call init, then loadAdSource, then the load and open methods.
 */
package com.norneVio.ADAgents;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.norneVio.ADManager;
import com.norneVio.ADManagerNative;
import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;
import com.norneVio.BaseADAgent;
import com.norneVio.Utils.TuiAUtils;
import com.norneVio.View.TuiAVideoDialogView;
import com.tuia.ad.Ad;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TuiAAgent extends BaseADAgent {
    public static final String AGENTNAME = "TuiA";
    public static final String TAG = "TuiAAgent";
    String appkey = "";
    String mAppid = "";
    String deviceId = "";
    String androidId = "";
    private ADAgentRecord mADRecord;
    private Ad ad;
    private FrameLayout mInterstitialContainer;
    private RelativeLayout mADLayout;
    private Button ADCloseButton;
    private int clickLimit;
    /**
     * Date as "yyyy-MM-dd", computed once in init and compared with the stored playDate to detect
     * a new day.
     */
    private String todayTime;
    /**
     * Dialog views made by loadVideo, keyed by ad id. openVideo uses the entry and then removes
     * it.
     */
    private HashMap<Integer, TuiAVideoDialogView> mVideoAdMap = new HashMap<>();

    /**
     * SharedPreferences file holding "playDate" and "todayTotalTime" for the interstitial quota.
     */
    private String spFileName = "tuiASpFile";

    @Override
    public boolean init(Activity activity) {
        super.init(activity);

        // Record store backed by its own preferences file, separate from spFileName.
        mADRecord = new ADAgentRecord(activity, "ADPrefsFileTuiA");

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        todayTime = sdf.format(cal.getTime());
        onInitFinish();
        return true;
    }

    @Override
    public void loadAdSource(ADSourceParam adSourceParam) {
        Log.e(TAG, "loadAdSource");
        mAppid = adSourceParam.getAppId();
        appkey = adSourceParam.getAppKey();
        // May be empty when the phone-state permission is missing; checkOpenResult and openVideo
        // then use androidId instead.
        deviceId = getDeviceId(mActivity);
        androidId = getAndroidId(mActivity);

        clickLimit = ADManagerNative.getClickLimitNum();
    }

    /**
     * Returns "" unless READ_PHONE_STATE is granted, so callers must handle the empty case.
     */
    public static String getDeviceId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String device_id = "";
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            device_id = telephonyManager.getDeviceId().toString();
        }

        return device_id;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    @Override
    public String getAgentName() {
        return AGENTNAME;
    }

    @Override
    public void loadIntersitial(final ADParam adParam) {
        // The daily quota defaults to 3. The first call on a new day resets the store and returns
        // 3, and each open lowers it, so after three opens the stored 0 makes loading fail.
        int openNum = getTodayTotalTime(3);
        if (openNum <= 0) {
            adParam.setStatusLoadFail();
            return;
        }
        Log.e(TAG, "loadIntersitial adParam.getid=" + adParam.getId());
        // The full-screen container is created and added over the content only once, then reused
        // on later loads.
        if (mInterstitialContainer == null) {
            mInterstitialContainer = new FrameLayout(mActivity);
            mActivity.addContentView(mInterstitialContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // Nothing is fetched here, so passing the quota check is enough to report success.
        adParam.setStatusLoadSuccess();

    }


    @Override
    public void loadBanner(ADParam adParam) {
    }

    @Override
    public void loadOfferWall(ADParam adParam) {

    }

    @Override
    public void loadSplash(ADParam adParam) {

    }

    @Override
    public void openBanner(final ADParam adParam) {
    }

    @Override
    public void openIntersitial(final ADParam adParam) {
        Log.e(TAG, "openIntersitial adParam.getid=" + adParam.getId());

        // The activity gets the ad param and app key. overridePendingTransition(0, 0) suppresses
        // the launch animation.
        Intent intent = new Intent(mActivity, NativeInterstitialActivity.class);
        intent.putExtra("ADParam", adParam);
        intent.putExtra("APPKEY", appkey);
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(0, 0);

        // The quota is lowered after the launch, for example from 3 to 2, and a new playDate is
        // written if the day changed.
        int openNum = getTodayTotalTime(3);
        setTodayTotalTime(openNum - 1);

    }

    @Override
    public void openOfferWall(ADParam adParam) {

    }

    @Override
    public void openSplash(ADParam adParam) {

    }


    @Override
    public void closeBanner(ADParam adParam) {
    }

    @Override
    public void closeIntersitial(ADParam adParam) {
        Log.e(TAG, "closeIntersitial adParam.getid=" + adParam.getId());
    }


    @Override
    public void loadVideo(final ADParam adParam) {
        // A new dialog view is made on each load. It is kept only if the daily check below passes.
        TuiAVideoDialogView dialogVideoADView = new TuiAVideoDialogView(mActivity);
        dialogVideoADView.setAdListener(new TuiAVideoDialogView.DialogVideoADListener() {
            @Override
            public void onADLoaded(TuiAVideoDialogView tuiAVideoDialogView) {
            }

            @Override
            public void onADError(TuiAVideoDialogView tuiAVideoDialogView, int errorCode, String description) {
            }

            @Override
            public void onADClosed(TuiAVideoDialogView tuiAVideoDialogView) {
                Log.d(TAG, "onADClosed");
                // Reward is decided only after the dialog closes, by asking the server.
                checkOpenResult(adParam);
            }

            @Override
            public void onADClicked(TuiAVideoDialogView tuiAVideoDialogView) {
            }

            @Override
            public void onADPresent(TuiAVideoDialogView tuiAVideoDialogView) {
            }
        });


        // Dates formatted as "yyyy-MM-dd" compare correctly as strings. If the saved last-open
        // date is today or later, it is the same day and one prior open blocks loading. Otherwise
        // the count is reset.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String nowDateTime = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        String dateTime = simpleDateFormat.format(new Date(TuiAUtils.getInstance(mActivity).getTime(true)));
        int openCount = TuiAUtils.getInstance(mActivity).getVideoOpenCount();
        if (dateTime.compareTo(nowDateTime) >= 0) {
            //当前时间与保存的时间跨度没达到一天
            if (openCount >= 1) {
                Log.d(TAG, "LoadRewardVideoAd Fail, because TuiAWebVideo can only show once a day");
                adParam.setStatusLoadFail();
                return;
            }
        } else {
            Log.d(TAG, "resetVideoOpenCount");
            TuiAUtils.getInstance(mActivity).setVideoOpenCount(0);
        }
        // openCount still holds the value read before any reset.
        Log.d(TAG, "openVideoCount = " + openCount);
        Log.d(TAG, "LoadRewardVideoAd Success, because TuiAWebVideo do not need to load");
        adParam.setStatusLoadSuccess();
        // Stored only on success, so openVideo fails for ids whose load failed.
        mVideoAdMap.put(adParam.getId(), dialogVideoADView);
    }

    /**
     * The base URL can be overridden through the "tuia.checkUrl" system property. The user id is
     * the device id, or androidId when that is empty.
     */
    private void checkOpenResult(ADParam adParam) {
        String device_id = deviceId;
        if (device_id.equals("")) {
            device_id = androidId;
        }
        String url = System.getProperty("tuia.checkUrl", "https://ws.adserver.example/pushTrackCheck") + "?userId=" + device_id;
        Log.d(TAG, "CheckTask Url=" + url);
        new CheckTask(adParam).execute(url);
    }

    /**
     * The ad code is treated as a URL that already has a query part, so device_id is appended with
     * "&".
     */
    @Override
    public void openVideo(ADParam adParam) {
        String device_id = deviceId;
        if (device_id.equals("")) {
            device_id = androidId;
        }
        int openCount = TuiAUtils.getInstance(mActivity).getVideoOpenCount();
        String webUrl = adParam.getCode() + "&device_id=" + device_id;
        Log.d(TAG, "Open Video WebUrl:" + webUrl);

        Log.d(TAG, "openVideo:" + adParam.getId());
        TuiAVideoDialogView dialogVideoADView = mVideoAdMap.get(adParam.getId());
        if (dialogVideoADView != null) {
            // The count is checked again here. Saving the time and raising the count makes
            // loadVideo refuse until the date changes.
            if (openCount < 1) {
                TuiAUtils.getInstance(mActivity).setTime(true, System.currentTimeMillis());
                openCount += 1;
                TuiAUtils.getInstance(mActivity).setVideoOpenCount(openCount);
                dialogVideoADView.showAD(webUrl);
            } else {
                adParam.openFail();
            }
        } else {
            adParam.openFail();
        }
        // The entry is removed on every path, so each load allows at most one open attempt.
        mVideoAdMap.remove(adParam.getId());
    }


    @Override
    public void closeVideo(ADParam adParam) {
        Log.d(TAG, "close video dialog");
    }

    /**
     * Writes today's date as the day the stored quota belongs to.
     */
    private void setPlayDate() {
        SharedPreferences.Editor editor = mActivity.getSharedPreferences(spFileName, Context.MODE_PRIVATE).edit();
        //保存上一次播放的日期
        editor.putString("playDate", todayTime);
        editor.apply();
    }

    private String getPlayDate() {
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
        return sharedPreferences.getString("playDate", "");
    }


    /**
     * On a new day the file is cleared first, so only the current day's count is kept. Then
     * playDate is rewritten and the given count is stored.
     */
    private void setTodayTotalTime(int totalTime) {
        String playDate = getPlayDate();
        SharedPreferences.Editor editor = mActivity.getSharedPreferences(spFileName, Context.MODE_PRIVATE).edit();

        if (!todayTime.equals(playDate)) { //是否是当天日期
            //清理缓存，为了每天不会越存越多
            editor.clear();
            setPlayDate();
        }
        //保存当天剩余的插屏次数
        editor.putInt("todayTotalTime", totalTime);
        editor.apply();
    }

    /**
     * Returns defaultValue and starts a new day when the stored date differs. Otherwise returns
     * the saved remaining count, or defaultValue if none was saved.
     */
    private int getTodayTotalTime(int defaultValue) {
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
        String playDate = getPlayDate();
        if (!todayTime.equals(playDate)) { //是否是当天日期
            sharedPreferences.edit().clear().apply();
            setPlayDate();
            return defaultValue;
        } else {
            return sharedPreferences.getInt("todayTotalTime", defaultValue);  //获取当天剩余的插屏次数
        }
    }

    /**
     * Runs the reward check off the main thread and reports the result to mAdParam.
     */
    private class CheckTask extends AsyncTask<String, Void, Integer> {
        private ADParam mAdParam;

        private CheckTask(ADParam adParam) {
            mAdParam = adParam;
        }

        /**
         * Returns the server's "ret" value. A non-200 response, a network error or bad JSON leaves
         * ret at 0, which counts as failure.
         */
        @Override
        protected Integer doInBackground(String... urls) {
            Log.d(TAG, "CheckTask Start");
            String urlString = urls[0];
            int ret = 0;
            HttpURLConnection conn = null;
            try {
                URL url = new URL(urlString);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.connect();
                //Read
                int code = conn.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line;
                    String json = "";
                    // Trimmed lines are joined with no separator, which is enough for parsing
                    // JSON.
                    while ((line = reader.readLine()) != null) {
                        json += line.trim();
                    }
                    reader.close();

                    Log.d(TAG, "CheckTask result json:" + json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        ret = jsonObject.getInt("ret");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("CheckTask", e.getMessage());
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return ret;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Only ret equal to 1 counts as success. Both branches report to onADTJ with 1 as the
            // second argument and 1 or 0 as the third.
            if (result == 1) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "reward video open success");
                        ADManager.getInstance().onADTJ(mAdParam, 1, 1);
                        mAdParam.openSuccess();
                    }
                });
            } else {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "reward video open fail:" + mAdParam.getId());
                        ADManager.getInstance().onADTJ(mAdParam, 1, 0);
                        mAdParam.openFail();
                    }
                });
            }
            Log.d(TAG, "CheckTask End");
        }
    }
}
