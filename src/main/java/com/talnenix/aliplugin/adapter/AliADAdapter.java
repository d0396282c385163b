/*
 * Connects a shared ad-adapter interface to the NGA SDK for three ad kinds: banner, interstitial
 * and rewarded video. initAd stores the activity and app id and starts the SDK. Each load builds
 * an NGA properties object from the stored activity, the stored app id and a fixed position id,
 * attaches one of three inner listeners, and hands it to the SDK instance from NGASDKFactory. The
 * SDK later passes a controller to that listener's onReadyAd, which keeps it in a field; the show,
 * hide, close and destroy methods act on it only when it is non-null. Loads that run through a
 * Timer read mActivity and mAppId when they fire, so initAd must have run by then.
 */
package com.talnenix.aliplugin.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGABannerController;
import cn.sirius.nga.properties.NGABannerListener;
import cn.sirius.nga.properties.NGABannerProperties;
import cn.sirius.nga.properties.NGAInsertController;
import cn.sirius.nga.properties.NGAInsertListener;
import cn.sirius.nga.properties.NGAInsertProperties;
import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAVideoProperties;
import cn.sirius.nga.properties.NGAdController;

import com.talnenix.commonsdk.base.adapter.AbstractADAdapter;
import com.talnenix.commonsdk.base.listener.MyAdListener;
import com.talnenix.commonsdk.base.listener.MyRewardListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AliADAdapter extends AbstractADAdapter {

    public static final String TAG = "AliADAdapter";
    private static final String APPID = "YOUR_APP_ID";
    private static final String videoPosId = "YOUR_VIDEO_POS_ID";
    private static final String bannerPosId = "YOUR_BANNER_POS_ID";
    private static final String insertPosId = "YOUR_INSERT_POS_ID";
    /**
     * Each inner listener is created once with the adapter and reused for every load of its ad
     * kind, so all their callbacks write into this adapter's fields.
     */
    private NGABannerImplListener mBannerListener = new NGABannerImplListener();
    private NGABannerProperties mBannerProperties;
    /**
     * Set only by NGABannerImplListener.onReadyAd and cleared by destroyBanner; showBanner and
     * hideBanner check it before calling the SDK.
     */
    private NGABannerController mBannerController;
    /**
     * Content root of mActivity's window, looked up again on each delayed banner load;
     * destroyBanner uses it to detach mBannerView.
     */
    private ViewGroup bannerRootView;
    private NGAInsertProperties mInsertProperties;
    /**
     * Filled by NGAInsertImplListener.onReadyAd; destroyInterstitial sets it back to null.
     */
    private NGAInsertController mInsertController;
    private NGAInsertImplListener mInsertListener = new NGAInsertImplListener();
    /**
     * Rewarded-video controller: set on ready, reset to null after close, error or destroyReward,
     * so isReady and hasCacheReward report false until the next load is ready.
     */
    private NGAVideoController mController;
    private NGAVideoImplListener mVideoListener = new NGAVideoImplListener();
    /**
     * Host listeners may be null; every forwarding call in the inner listeners checks for that
     * first.
     */
    private MyAdListener mMyAdListener;
    private MyAdListener mMyInterstitialListener;
    private MyRewardListener mMyRewardListener;
    /**
     * Stored by initAd; the loads below build their properties from this field and mAppId.
     */
    private Activity mActivity;
    /**
     * Banner container made by loadBanner; a later load removes the previous one from the root
     * before adding a new one.
     */
    private RelativeLayout mBannerView;
    private String mAppId;

    @Override
    public void initAd(Activity activity, String appId) {
        mActivity = activity;
        mAppId = appId;
        // Both callbacks only log, and the result is not recorded, so later loads run whether or
        // not init succeeded.
        initSdk(activity, appId, new NGASDK.InitCallback() {
            @Override
            public void success() {
                Log.e(TAG, "initSDK Success");
            }

            @Override
            public void fail(Throwable throwable) {
                Log.e(TAG, "initSDK Fail");
            }
        });
    }

    @Override
    public void initBanner(Activity activity, String unitId) {

    }

    @Override
    public void loadBanner(final Activity activity, int direction, String unitId, String positionId) {
        Log.e(TAG, "loadBanner start");

        // Each call creates its own Timer, which ends after the load runs 3000 ms later. If
        // mActivity is still null by then, nothing is loaded.
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                timer.cancel();
                if (mActivity != null) {
                    // TimerTask runs on the Timer's own background thread, while view changes must
                    // be made on the UI thread, hence the hand-off.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // android.R.id.content is the FrameLayout holding the activity's
                            // content, which is why FrameLayout.LayoutParams are used below.
                            bannerRootView = mActivity.getWindow().getDecorView().findViewById(android.R.id.content);

                            // Removing the old container first keeps repeated loads from stacking
                            // banners; on the first load mBannerView is null and this is skipped.
                            if (mBannerView !=null){
                                bannerRootView.removeView(mBannerView);
                            }
                            mBannerView = new RelativeLayout(mActivity);
                            mBannerView.setBackgroundColor(mActivity.getResources().getColor(android.R.color.darker_gray)); // 加点背景颜色，方便查看
                            mBannerView.setPadding(1, 1, 1, 1);
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                            );
                            // Pins the container to the top centre of the screen, sized to its
                            // content.
                            layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                            bannerRootView.addView(mBannerView, layoutParams);
                            // The container starts hidden; showBanner is what makes it visible.
                            mBannerView.setVisibility(View.GONE);

                            // The SDK gets mBannerView as the view for the banner and replies
                            // through mBannerListener, which stores the controller.
                            mBannerProperties = new NGABannerProperties(mActivity, mAppId, bannerPosId, mBannerView);
                            mBannerProperties.setListener(mBannerListener);
                            NGASDK instance = NGASDKFactory.getNGASDK();
                            instance.loadAd(mBannerProperties);
                            Log.e(TAG, "hideBanner end");
                        }
                    });
                }
            }
        };
        timer.schedule(task, 3000);
    }

    @Override
    public void showBanner() {
        Log.e(TAG, "showBanner start");
        // The two steps are independent: with no controller yet, an existing container is still
        // made visible.
        if (mBannerController != null) {
            mBannerController.showAd();
        }
        if (mBannerView != null) {
            mBannerView.setVisibility(View.VISIBLE);
            Log.e(TAG, "showBanner end");
        }
    }

    @Override
    public void hideBanner(Activity activity) {
        Log.e(TAG, "hideBanner start");
        // Hiding needs a ready controller: before onReadyAd has fired, or after destroyBanner,
        // this call leaves the container as it is.
        if (mBannerController != null) {
            if (mBannerView != null) {
                mBannerView.setVisibility(View.GONE);
                Log.e(TAG, "hideBanner end");
            }
        }
    }

    @Override
    public void destroyBanner() {
        if(bannerRootView!=null && mBannerView!=null){
            bannerRootView.removeView(mBannerView);
        }
        // Dropping the controller after closeAd means hideBanner does nothing until the next
        // banner is ready.
        if (mBannerController != null) {
            mBannerController.closeAd();
            mBannerController = null;
        }
    }

    @Override
    public void setBannerListener(MyAdListener myAdListener) {
        mMyAdListener = myAdListener;
    }

    @Override
    public void initInterstitial(Activity activity, String unitId) {

    }

    @Override
    public void loadInterstitial(String unitId) {
        Log.e(TAG, "插屏 loadInterstitial start");

        // Unlike the banner and reward loads, this requests at once on the caller's thread, with
        // no timer, using mActivity and mAppId from initAd.
        mInsertProperties = new NGAInsertProperties(mActivity, mAppId, insertPosId, null);
        mInsertProperties.setListener(mInsertListener);
        NGASDK instance = NGASDKFactory.getNGASDK();
        instance.loadAd(mInsertProperties);

        Log.e(TAG, "插屏 loadInterstitial end");
    }

    @Override
    public void showInterstitial(Activity activity, int direction, String unitId) {
        // Before NGAInsertImplListener.onReadyAd has stored a controller, the call is silently
        // ignored.
        if (mInsertController != null) {
            mInsertController.showAd();
        }
    }

    @Override
    public void closeInterstitial() {
        // The controller is kept here, whereas destroyInterstitial also drops it so
        // showInterstitial does nothing until the next ready event.
        if (mInsertController != null) {
            mInsertController.cancelAd();
            mInsertController.closeAd();
        }
    }

    @Override
    public void destroyInterstitial() {
        if (mInsertController != null) {
            mInsertController.cancelAd();
            mInsertController.closeAd();
            mInsertController = null;
        }
    }

    @Override
    public void setInterstitialListener(MyAdListener myAdListener) {
        mMyInterstitialListener = myAdListener;
    }

    @Override
    public void initReward(Activity activity, String unitId) {
    }

    @Override
    public void loadReward(final Activity activity, int direction, String appId, String unitId) {
        Log.e(TAG, "reward loadReward start");

        // A fresh Timer runs the load 5000 ms later on the UI thread, and then ends. The method's
        // own arguments are not used.
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                timer.cancel();
                if (mActivity != null) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            NGAVideoProperties properties = new NGAVideoProperties(mActivity, mAppId, videoPosId);
                            properties.setListener(mVideoListener);
                            NGASDK instance = NGASDKFactory.getNGASDK();
                            instance.loadAd(properties);
                            Log.e(TAG, "reward loadReward end");
                        }
                    });
                }
            }
        };
        // Scheduled once, 5000 ms out; onCompletedAd also calls loadReward, so each finished video
        // queues another load with this same delay.
        timer.schedule(task, 5000);
    }

    @Override
    public boolean isReady(String unitId) {
        // False when no rewarded controller is held, that is before the first onReadyAd or after
        // close, error or destroyReward; otherwise the SDK's cache state is returned.
        boolean isready = false;
        if (mController != null) {
            isready = mController.hasCacheAd();
            Log.e(TAG, "reward isready:" + isready);
        }
        return isready;
    }

    @Override
    public void showReward(Activity activity, String unitId) {
        Log.e(TAG, "showReward START");
        // With no controller the call only logs the start and returns.
        if (mController != null) {
            mController.showAd();
            Log.e(TAG, "showReward END");
        }
    }

    @Override
    public void setRewardListener(MyRewardListener myAdListener) {
        mMyRewardListener = myAdListener;
    }

    /**
     * Releases nothing; controllers are freed only through destroyBanner, destroyInterstitial and
     * destroyReward.
     */
    @Override
    public void onDestory() {

    }

    /**
     * Same check as isReady, without a unit id.
     */
    public boolean hasCacheReward() {
        boolean hasCache = false;
        if (mController != null) {
            hasCache = mController.hasCacheAd();
            Log.e(TAG, "hasCache:" + hasCache);
        }
        return hasCache;
    }

    public void destroyReward() {
        if (mController != null) {
            // Clearing the field after destroyAd makes isReady, hasCacheReward and showReward
            // no-ops until a new load is ready.
            mController.destroyAd();
            mController = null;
        }
    }

    /**
     * Receives banner events from the SDK; only onReadyAd changes adapter state, and the others
     * forward to mMyAdListener when one is set.
     */
    private class NGABannerImplListener implements NGABannerListener {

        @Override
        public <T extends NGAdController> void onReadyAd(T controller) {
            // This listener is attached only to NGABannerProperties in loadBanner, which is why
            // the controller is cast to the banner type.
            mBannerController = (NGABannerController) controller;
            if (mMyAdListener != null) {
                mMyAdListener.onReadyAd();
            }
            Log.e(TAG, "banner onReadyAd");
        }

        @Override
        public void onShowAd() {
            if (mMyAdListener != null) {
                mMyAdListener.onAdOpened();
            }
            Log.e(TAG, "banner onAdOpened");
        }

        @Override
        public void onClickAd() {
            if (mMyAdListener != null) {
                // Clicks are reported with the label "aliad"; the interstitial listener passes an
                // empty string instead.
                mMyAdListener.onClick("aliad");
            }
            Log.e(TAG, "banner onClickAd");
        }

        @Override
        public void onCloseAd() {
            if (mMyAdListener != null) {
                mMyAdListener.onAdClosed();
            }
            Log.e(TAG, "banner onCloseAd");
        }

        @Override
        public void onErrorAd(int code, String msg) {
            // Errors are only logged; mMyAdListener is not told that a banner load failed.
            Log.e(TAG, "banner onErrorAd code:" + code + " msg:" + msg);
        }

        @Override
        public void onRequestAd() {
            if (mMyAdListener != null) {
                mMyAdListener.onRequestAd();
            }
            Log.e(TAG, "banner onRequestAd");
        }
    }

    /**
     * Interstitial events; every method except onReadyAd forwards to mMyInterstitialListener when
     * one is set.
     */
    private class NGAInsertImplListener implements NGAInsertListener {
        @Override
        public void onShowAd() {
            if (mMyInterstitialListener != null) {
                mMyInterstitialListener.onAdOpened();
            }
            Log.e(TAG, "插屏 onShowAd");
        }

        @Override
        public void onClickAd() {
            if (mMyInterstitialListener != null) {
                mMyInterstitialListener.onClick("");
            }
            Log.e(TAG, "插屏 onClickAd");
        }

        @Override
        public void onCloseAd() {
            if (mMyInterstitialListener != null) {
                mMyInterstitialListener.onAdClosed();
            }
            Log.e(TAG, "插屏 onCloseAd");
        }

        @Override
        public void onErrorAd(int code, String msg) {
            if (mMyInterstitialListener != null) {
                // The host always receives 0 as the failure code; the SDK's code and msg appear
                // only in the log.
                mMyInterstitialListener.onAdFailedToLoad(0);
            }
            Log.e(TAG, "插屏 onErrorAd cded：" + code + " msg:" + msg);
        }

        @Override
        public void onRequestAd() {
            if (mMyInterstitialListener != null) {
                mMyInterstitialListener.onRequestAd();
            }
            Log.e(TAG, "插屏 onRequestAd");
        }

        @Override
        public <T extends NGAdController> void onReadyAd(T controller) {
            // The host is not notified here, so the interstitial gives no ready event to
            // mMyInterstitialListener.
            mInsertController = (NGAInsertController) controller;
            Log.e(TAG, "插屏 onReadyAd");
        }
    }

    /**
     * Rewarded-video events; ready stores mController, while close and error clear it, so
     * readiness checks turn false.
     */
    public class NGAVideoImplListener implements NGAVideoListener {

        @Override
        public <T extends NGAdController> void onReadyAd(T controller) {
            // Assigned before the host is told, so it can check readiness or show from there.
            mController = (NGAVideoController) controller;
            if (mMyRewardListener != null) {
                mMyRewardListener.onRewardedReadyAd();
            }
            Log.e(TAG, "reward onReadyAd");
        }

        @Override
        public void onShowAd() {
            if (mMyRewardListener != null) {
                mMyRewardListener.onRewardedVideoAdOpened();
            }
            Log.e(TAG, "reward onShowAd");
        }

        @Override
        public void onClickAd() {
            if (mMyRewardListener != null) {
                mMyRewardListener.onRewardedVideoClickAd();
            }
            Log.e(TAG, "reward onClickAd");
        }

        @Override
        public void onCloseAd() {
            if (mMyRewardListener != null) {
                mMyRewardListener.onRewardedVideoAdClosed();
            }
            Log.e(TAG, "reward onCloseAd");
            // Cleared after the host's close callback, so code inside that callback still sees the
            // old controller.
            mController = null;
        }

        @Override
        public void onCompletedAd() {
            if (mMyRewardListener != null) {
                // Completion reports both the finish and a fixed reward of "1" and "100" to the
                // host.
                mMyRewardListener.onRewardedVideoCompleted();
                mMyRewardListener.onRewarded("1", "100");
            }
            // preload the next rewarded video
            loadReward(mActivity, 0, "", "");
            Log.e(TAG, "reward onCompletedAd");

        }

        @Override
        public void onErrorAd(int code, String msg) {
            if (mMyRewardListener != null) {
                mMyRewardListener.onRewardedVideoAdOpenFailed();
            }
            Log.e(TAG, "reward onErrorAd code" + code + " msg:" + msg);
            // After an error the controller is gone, so isReady stays false until a later load
            // succeeds.
            mController = null;
        }

        @Override
        public void onRequestAd() {
            // Unlike the banner and interstitial listeners, requests are not forwarded to the
            // host.
            Log.e(TAG, "reward onRequestAd");
        }
    }

    protected void initSdk(Activity activity, String appId, NGASDK.InitCallback callback) {
        // Builds a one-entry config map keyed "appId" and passes it, with the activity and the
        // callback from initAd, to the SDK instance's init.
        NGASDK instance = NGASDKFactory.getNGASDK();

        Map<String, Object> config = new HashMap<>();
        config.put("appId", appId);
        instance.init(activity, config, callback);
    }
}
