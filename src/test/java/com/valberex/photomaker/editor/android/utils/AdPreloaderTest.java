package com.valberex.photomaker.editor.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mopub.ads.common.special.internal.MoPubAdBean;
import com.mopub.ads.common.special.internal.SnowAdMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

/** AdPreloader's queues, on the ad stand-in, which answers on the main looper. */
@RunWith(RobolectricTestRunner.class)
public class AdPreloaderTest {
    private AdPreloader preloader;

    /** A screen's banner or native request that keeps what it is handed. */
    private static class Request implements SnowAdMgr.BannerLoadListener, SnowAdMgr.NativeLoadListener {
        final List<Object> ads = new ArrayList<>();

        @Override
        public void onAdLoaded(MoPubAdBean.BannerAd ad) {
            ads.add(ad);
        }

        @Override
        public void onAdLoaded(MoPubAdBean.NativeAd ad) {
            ads.add(ad);
        }

        @Override
        public void onAdError(String message) {
        }

        @Override
        public void onAdClick() {
        }
    }

    @Before
    @After
    public void freshPreloader() {
        ReflectionHelpers.setStaticField(AdPreloader.class, "instance", null);
        preloader = AdPreloader.getInstance();
    }

    /**
     * Ages every cached banner by the given minutes. The holders read the wall clock
     * (System.currentTimeMillis), which Robolectric does not move for app classes.
     */
    private void age(int minutes) {
        age("bannerQueue", minutes);
    }

    private void age(String queue, int minutes) {
        for (Object holder : (Queue<?>) ReflectionHelpers.getField(preloader, queue)) {
            long loaded = ReflectionHelpers.getField(holder, "loadTime");
            ReflectionHelpers.setField(holder, "loadTime", loaded - minutes * 60_000L);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A waiting request gets the first ad loaded; the ads cached after it are handed at once, each once. */
    @Test
    public void waiterIsServedFirstAndEachCachedAdIsHandedOnce() {
        Request waiting = new Request();
        preloader.requestBanner(waiting);
        assertEquals(0, waiting.ads.size());
        idle();
        assertEquals(1, waiting.ads.size());

        Request second = new Request();
        Request third = new Request();
        preloader.requestBanner(second);
        preloader.requestBanner(third);
        assertEquals(1, second.ads.size());
        assertEquals(1, third.ads.size());
        assertNotSame(waiting.ads.get(0), second.ads.get(0));
        assertNotSame(second.ads.get(0), third.ads.get(0));
    }

    /** A cached ad is still handed at 44 minutes and dropped after 45. */
    @Test
    public void cachedAdOlderThan45MinutesIsDropped() {
        preloader.requestBanner(new Request());
        idle();

        age(44);
        Request fresh = new Request();
        preloader.requestBanner(fresh);
        assertEquals(1, fresh.ads.size());

        age(2);
        Request late = new Request();
        preloader.requestBanner(late);
        assertEquals(0, late.ads.size());
        idle();
        assertEquals(1, late.ads.size());
    }

    /** A native request or an interstitial that finds only stale ads starts a load and is served by it. */
    @Test
    public void onlyStaleNativesOrInterstitialsLoadAgain() {
        ReflectionHelpers.setField(preloader, "useNativeQueue", true);
        Request nativeRequest = new Request();
        preloader.requestNative(nativeRequest);
        preloader.showInterstitial();
        idle();
        age("nativeQueue", 46);
        age("interstitialQueue", 46);
        int shown = MoPubAdBean.InterstitialAd.shownCount;

        preloader.requestNative(nativeRequest);
        preloader.showInterstitial();
        idle();
        preloader.showInterstitial();
        assertEquals(2, nativeRequest.ads.size());
        assertEquals(shown + 1, MoPubAdBean.InterstitialAd.shownCount);
    }

    /** With nothing cached showInterstitial loads two; then each cached interstitial is shown once. */
    @Test
    public void showInterstitialShowsEachCachedOneOnce() {
        int shown = MoPubAdBean.InterstitialAd.shownCount;
        preloader.showInterstitial();
        idle();
        assertEquals(shown, MoPubAdBean.InterstitialAd.shownCount);

        preloader.showInterstitial();
        preloader.showInterstitial();
        preloader.showInterstitial();
        assertEquals(shown + 2, MoPubAdBean.InterstitialAd.shownCount);
    }
}
