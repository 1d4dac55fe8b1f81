/*
 * Drives TTSplashAd against the SDK loader, which answers on Robolectric's paused main Looper, and
 * records each listener callback as a string in mCalls. Each test builds an ad through load, moves
 * the clock with pass, then compares the recorded calls, container children, logs or toasts.
 * goOffline has to run before load to matter, because the loader checks the network at the moment
 * the request is made.
 */
package com.zeus.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.ISplashAdListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TTSplashAdTest {
    private final List<String> mCalls = new ArrayList<>();
    private final ISplashAdListener mListener = new ISplashAdListener() {
        public void onAdLoaded() { mCalls.add("loaded"); }
        public void onAdFailed(String msg) { mCalls.add("failed:" + msg); }
        public void onAdShow(AdChannel channel) { mCalls.add("show:" + channel); }
        public void onAdClick() { mCalls.add("click"); }
        public void onAdClose() { mCalls.add("close"); }
    };
    private Activity mActivity;
    private FrameLayout mContainer;

    @Before
    public void setUp() {
        // The activity is created, started and resumed, and the container is its content view, so
        // an ad view added to it gets a window and its show callback runs.
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mContainer = new FrameLayout(mActivity);
        mActivity.setContentView(mContainer);
    }

    private TTSplashAd load(String codeId) {
        TTSplashAd ad = new TTSplashAd(mActivity, new TTAdManager(), codeId, mContainer, "launch", mListener);
        // Runs only tasks already due: the posted load result and the show it posts in turn, never
        // a delayed timeout, countdown or download step.
        shadowOf(Looper.getMainLooper()).idle();
        return ad;
    }

    private void goOffline() {
        // A null active network makes the loader wait out its timeout instead of answering.
        shadowOf((ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    private static void pass(long ms) {
        // Advances the paused main Looper clock by ms, running each task that falls due, in time
        // order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static boolean logged(String text) {
        // LogUtils.d reaches android.util.Log, which Robolectric's ShadowLog records, so a
        // substring match finds the analytics lines.
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(text));
    }

    private ViewGroup adView() {
        // The first child is the splash view the ad adds; this is null when the container is
        // empty.
        return (ViewGroup) mContainer.getChildAt(0);
    }

    @Test
    public void showsAdInContainer() {
        load("887000001");
        assertEquals(1, mContainer.getChildCount());
        assertEquals(List.of("loaded", "show:TT_AD"), mCalls);
        // Expects the request and ready events to be logged in channelAnalytics format for this
        // code id.
        assertTrue(logged("type=REQUEST_AD") && logged("type=READY_AD,adType=SPLASH,posId=887000001"));
    }

    @Test
    public void emptyCodeIdFailsOnce() {
        load("");
        // The extra 2000 ms lets any late second report, such as a timeout, arrive before the
        // calls are counted.
        pass(2000);
        assertEquals(1, mCalls.size());
        // An SDK error is expected to reach onAdFailed as code=<code>,msg=<message>, and with an
        // empty code id no view is added.
        assertTrue(mCalls.get(0).startsWith("failed:code=") && mCalls.get(0).contains(",msg="));
        assertEquals(0, mContainer.getChildCount());
    }

    @Test
    public void offlineTimesOutOnceEach() {
        goOffline();
        load("887000001");
        pass(1000);
        load("887000002");
        // Clock trace: ad one is requested at 0 ms and ad two at 1000 ms. At 1999 ms neither has
        // timed out, and by 6999 ms both have, so the wait lies between 2000 and 5999 ms and each
        // ad times out exactly once.
        pass(999);
        assertEquals(List.of(), mCalls);
        pass(5000);
        assertEquals(List.of("failed:timeout", "failed:timeout"), mCalls);
    }

    @Test
    public void clickSkipAndCountdownEndReported() {
        load("887000001");
        adView().performClick();
        // The first child of the ad view is its Skip button. Skipping after the click must report
        // close once, and the cancelled countdown adds no second close during the 10000 ms.
        adView().getChildAt(0).performClick();
        pass(10000);
        assertEquals(List.of("loaded", "show:TT_AD", "click", "close"), mCalls);

        mCalls.clear();
        load("887000002");
        // Passing exactly the countdown lets the timer posted at show fire, and that end is
        // expected to arrive as close too.
        pass(com.bytedance.sdk.openadsdk.TTSplashAd.COUNTDOWN_MS);
        assertEquals(List.of("loaded", "show:TT_AD", "close"), mCalls);
    }

    @Test
    public void clickShowsDownloadToasts() {
        load("887000001");
        adView().performClick();
        pass(500);
        // The first download step lands 500 ms after the click: 1 MB of 4 MB, so 25%.
        assertEquals("Downloading 25%", ShadowToast.getTextOfLatestToast());
        pass(10000);
        assertEquals("Download finished", ShadowToast.getTextOfLatestToast());
        // Four progress toasts (25, 50, 75 and 100%) plus the finished one give five.
        assertEquals(5, ShadowToast.shownToastCount());
    }

    @Test
    public void destroyAfterLoadEmptiesContainerAndSilences() {
        TTSplashAd ad = load("887000001");
        ViewGroup view = adView();
        mCalls.clear();
        ad.destroyAd();
        // Clicking the detached view and waiting past the countdown must report nothing, so
        // destroyAd is expected to silence the ad's callbacks.
        view.performClick();
        pass(10000);
        assertEquals(0, mContainer.getChildCount());
        assertEquals(List.of(), mCalls);
    }

    @Test
    public void destroyBeforeResultReportsNothing() {
        // Destroyed before any Looper run, this ad still has its load result queued. The idle
        // inside the next load delivers it, and nothing may be reported.
        new TTSplashAd(mActivity, new TTAdManager(), "887000001", mContainer, "launch", mListener).destroyAd();
        goOffline();
        // Offline, this ad is destroyed while its timeout is still pending.
        load("887000001").destroyAd();
        pass(5000);
        assertEquals(List.of(), mCalls);
    }
}
