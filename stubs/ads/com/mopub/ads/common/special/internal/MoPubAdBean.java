/*
 * Stand-in for the ad service's SDK ad objects (see SnowAdMgr): no real ad is fetched or shown.
 * A banner or native ad puts one plain view into the container given to show; an interstitial,
 * which would cover the screen, only counts that it was shown.
 */
package com.mopub.ads.common.special.internal;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

public class MoPubAdBean {

    public static class BannerAd {
        public void show(ViewGroup container) {
            TextView banner = new TextView(container.getContext());
            banner.setText("Ad");
            container.addView(banner);
        }
    }

    public static class NativeAd {
        private final int layoutId;

        NativeAd(int layoutId) {
            this.layoutId = layoutId;
        }

        public void show(ViewGroup container) {
            LayoutInflater.from(container.getContext()).inflate(layoutId, container, true);
        }
    }

    public static class InterstitialAd {
        /** How many interstitials have been shown in this process. */
        public static int shownCount;

        public void show() {
            shownCount++;
        }
    }
}
