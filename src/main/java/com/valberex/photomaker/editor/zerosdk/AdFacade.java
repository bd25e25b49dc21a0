package com.valberex.photomaker.editor.zerosdk;

import com.mopub.ads.common.special.internal.MoPubAdBean;
import com.mopub.ads.common.special.internal.SnowAdMgr;
import com.valberex.photomaker.editor.android.utils.AdPreloader;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The screens' way to their ads. A screen calls destroy when it opens and when it closes, and in
 * between asks for one banner or native ad. The ads come from AdPreloader, which loads them with
 * the Activity that MainActivity handed to preload.
 */
public class AdFacade {

    /**
     * The current screen's requests. AdPreloader holds a waiting request only weakly, so these
     * keep it until destroy lets go; an ad that answers a released request reaches nobody.
     */
    private static SnowAdMgr.BannerLoadListener bannerRequest;
    private static SnowAdMgr.NativeLoadListener nativeRequest;

    /** Releases the current screen's requests. Safe to call any number of times. */
    public static void destroy() {
        bannerRequest = null;
        nativeRequest = null;
    }

    public static void loadBannerAd(final SnowAdMgr.BannerLoadListener listener) {
        bannerRequest = new SnowAdMgr.BannerLoadListener() {
            @Override
            public void onAdLoaded(@Nullable MoPubAdBean.BannerAd ad) {
                if (bannerRequest == this) {
                    listener.onAdLoaded(ad);
                }
            }

            @Override
            public void onAdError(@NotNull String message) {
                if (bannerRequest == this) {
                    listener.onAdError(message);
                }
            }

            @Override
            public void onAdClick() {
                if (bannerRequest == this) {
                    listener.onAdClick();
                }
            }
        };
        AdPreloader.getInstance().requestBanner(bannerRequest);
    }

    public static void loadNativeAd(final SnowAdMgr.NativeLoadListener listener) {
        nativeRequest = new SnowAdMgr.NativeLoadListener() {
            @Override
            public void onAdLoaded(@Nullable MoPubAdBean.NativeAd ad) {
                if (nativeRequest == this) {
                    listener.onAdLoaded(ad);
                }
            }

            @Override
            public void onAdError(@NotNull String message) {
                if (nativeRequest == this) {
                    listener.onAdError(message);
                }
            }

            @Override
            public void onAdClick() {
                if (nativeRequest == this) {
                    listener.onAdClick();
                }
            }
        };
        AdPreloader.getInstance().requestNative(nativeRequest);
    }
}
