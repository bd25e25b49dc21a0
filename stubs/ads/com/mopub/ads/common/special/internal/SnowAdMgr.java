/*
 * Stand-in for the ad service's SDK (its ad manager), which no package registry serves and which
 * is not rebuilt here. It serves no real ads: each load answers once, later on the main looper,
 * with an ad whose show puts one plain view into the container it is given (MoPubAdBean). Only
 * the members the app calls are here. The SDK's Kotlin companion object is reached from Java as
 * the static field Companion, as the app's code does.
 */
package com.mopub.ads.common.special.internal;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SnowAdMgr {

    public static final Companion Companion = new Companion();

    private static final SnowAdMgr INSTANCE = new SnowAdMgr();

    public static final class Companion {
        private Companion() {
        }

        public SnowAdMgr getInstance() {
            return INSTANCE;
        }
    }

    public interface InterstitialLoadListener {
        void onAdLoaded(@Nullable MoPubAdBean.InterstitialAd ad);

        void onAdError(@NotNull String message);

        void onAdClose();

        void onAdClick();
    }

    public interface NativeLoadListener {
        void onAdLoaded(@Nullable MoPubAdBean.NativeAd ad);

        void onAdError(@NotNull String message);

        void onAdClick();
    }

    public interface BannerLoadListener {
        void onAdLoaded(@Nullable MoPubAdBean.BannerAd ad);

        void onAdError(@NotNull String message);

        void onAdClick();
    }

    public void loadInterstitial(Activity activity, String adUnitId, final InterstitialLoadListener listener) {
        answerLater(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(new MoPubAdBean.InterstitialAd());
            }
        });
    }

    /** The native ad shows the given layout. */
    public void loadNative(Activity activity, String adUnitId, final int layoutId, final NativeLoadListener listener) {
        answerLater(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(new MoPubAdBean.NativeAd(layoutId));
            }
        });
    }

    public void loadBanner(Activity activity, String adUnitId, final BannerLoadListener listener) {
        answerLater(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(new MoPubAdBean.BannerAd());
            }
        });
    }

    /** Like a network answer, the ad arrives after the load call has returned. */
    private static void answerLater(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
