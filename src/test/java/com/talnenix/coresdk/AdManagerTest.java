/*
 * Drives AdManager's banner, interstitial and rewarded video flows under Robolectric. The tests
 * check the messages sent to Unity's TalneNixAdverManager object, whose method names join the
 * listener setter and the callback, such as setBannerListener_onReadyAd, and AliADAdapter's log
 * lines. Each test calls init again before its flow. Banner and reward readiness are polled with
 * await, which runs the main looper, so callbacks posted to it get delivered.
 */
package com.talnenix.coresdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.talnenix.coresdk.core.AdManager;
import com.unity3d.player.UnityPlayer;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest extends UnityTestCase {
    private static final String AD = "TalneNixAdverManager";
    private final AdManager ads = AdManager.getInstance();

    @Test
    public void initStartsTheAdSdkThroughAliAdapter() {
        ads.init("ali-app-1");
        // init's outcome is read from the adapter's own log, not from a Unity message.
        assertTrue(logged("AliADAdapter", "initSDK Success"));
    }

    @Test
    public void emptyAppIdFailsInitAndLaterLoads() {
        // An empty app id must make init fail. The load that follows must reach Unity as
        // onAdFailedToLoad with "0" and must never send onRequestAd.
        ads.init("");
        assertTrue(logged("AliADAdapter", "initSDK Fail"));
        ads.setInterstitialListener();
        ads.loadInterstitial("insert");
        assertEquals(List.of("0"), received(AD, "setInterstitialListener_onAdFailedToLoad"));
        assertTrue(received(AD, "setInterstitialListener_onRequestAd").isEmpty());
    }

    @Test
    public void bannerLoadsShowsHidesAndIsDestroyed() throws Exception {
        // The content root of the shared activity, used below to find where the banner's container
        // was added.
        ViewGroup content = UnityPlayer.currentActivity.findViewById(android.R.id.content);
        ads.init("ali-app-1");
        ads.setBannerListener();
        ads.setInterstitialListener();
        ads.initBanner("banner");
        ads.loadBanner(0, "banner", "");
        // Allows up to 6 s, polled every 100 ms, for the banner's ready message. onRequestAd must
        // have come once before it.
        assertTrue(await(6000, () -> !received(AD, "setBannerListener_onReadyAd").isEmpty()));
        assertEquals(List.of(""), received(AD, "setBannerListener_onRequestAd"));

        ads.showBanner();
        assertEquals(List.of(""), received(AD, "setBannerListener_onAdOpened"));
        // Takes the most recently added child of content as the banner container, so nothing else
        // may be added to content between loading and this line.
        ViewGroup container = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.VISIBLE, container.getVisibility());
        // Exactly one child: the banner view that the load put into the container.
        assertEquals(1, container.getChildCount());

        ads.hideBanner();
        // Hiding only sets GONE, so the container stays in content until destroyBanner removes it.
        assertEquals(View.GONE, container.getVisibility());

        ads.destroyBanner();
        // An index of -1 means the container has been removed from content, and destroying reports
        // onAdClosed once.
        assertEquals(-1, content.indexOfChild(container));
        assertEquals(List.of(""), received(AD, "setBannerListener_onAdClosed"));
    }

    @Test
    public void interstitialLoadsShowsAndCloses() {
        ads.init("ali-app-1");
        ads.setInterstitialListener();
        ads.initInterstitial("insert");
        ads.loadInterstitial("insert");
        assertEquals(List.of(""), received(AD, "setInterstitialListener_onRequestAd"));
        ads.showInterstitial(0, "insert");
        assertEquals(List.of(""), received(AD, "setInterstitialListener_onAdOpened"));
        // Showing must not close: onAdClosed may arrive only through closeInterstitial.
        assertTrue(received(AD, "setInterstitialListener_onAdClosed").isEmpty());
        ads.closeInterstitial();
        assertEquals(List.of(""), received(AD, "setInterstitialListener_onAdClosed"));
        ads.destroyInterstitial();
    }

    @Test
    public void rewardedVideoIsReadyAfterItsLoadAndRewardsOnShow() throws Exception {
        // Unity asks for readiness as soon as it hears that the video is ready.
        List<Boolean> readyWhenTold = new ArrayList<>();
        // Wraps the capture stream that UnityTestCase installed, so super.println still feeds
        // received. When UnityPlayer prints the ready message, isReady is sampled at that moment;
        // the expected [true] means readiness is set before Unity is told.
        System.setOut(new PrintStream(System.out, true) {
            @Override
            public void println(String line) {
                super.println(line);
                if (line.endsWith(AD + ".setRewardListener_onRewardedReadyAd()")) {
                    readyWhenTold.add(ads.isReady("video"));
                }
            }
        });
        ads.init("ali-app-1");
        ads.setRewardListener();
        ads.initReward("video");
        ads.loadReward(0, "video", "");
        // loadReward must not make the video ready synchronously; the 8 s await lets the looper
        // deliver it.
        assertFalse(ads.isReady("video"));
        assertTrue(await(8000, () -> ads.isReady("video")));
        assertEquals(List.of(""), received(AD, "setRewardListener_onRewardedReadyAd"));
        assertEquals(List.of(true), readyWhenTold);

        ads.showReward("video");
        assertEquals(List.of(""), received(AD, "setRewardListener_onRewardedVideoAdOpened"));
        assertEquals(List.of(""), received(AD, "setRewardListener_onRewardedVideoCompleted"));
        // The reward reaches Unity as one JSON object with type "1" and amount "100" as strings.
        assertEquals(List.of("{\"type\":\"1\",\"amount\":\"100\"}"), received(AD, "setRewardListener_onRewarded"));
        assertEquals(List.of(""), received(AD, "setRewardListener_onRewardedVideoAdClosed"));
        // Showing uses up the video: it is not ready right after close, yet the next await expects
        // it ready again without another loadReward call.
        assertFalse(ads.isReady("video"));

        assertTrue(await(8000, () -> ads.isReady("video")));
        ads.destroyReward();
        // destroyReward must clear readiness even though a video had been loaded again.
        assertFalse(ads.isReady("video"));
    }
}
