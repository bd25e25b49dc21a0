/*
 * Keeps small first-in-first-out stocks of preloaded interstitial, native and banner ads, so a
 * show or request can be answered from memory instead of waiting for a load. preload stores the
 * activity and the queue switches, then after a delay starts two loads of each kind. Each load
 * raises a pending counter, and its success or error callback, posted to the main looper, lowers
 * it again. Loaded natives and banners go first to the oldest waiting listener, otherwise into
 * their queue, while interstitials are always queued. Consumers poll holders, drop those used or
 * older than 45 minutes, and start one replacement load per ad handed out, or two when the queue
 * is empty and nothing is pending.
 */
package com.valberex.photomaker.editor.android.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.artisttool.android.R;
import com.valberex.photomaker.editor.android.AppState;
import com.mopub.ads.common.special.internal.MoPubAdBean;
import com.mopub.ads.common.special.internal.SnowAdMgr;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Queue;

import org.jetbrains.annotations.Nullable;

/**
 * 广告预加载管理器
 */
public class AdPreloader {
    /**
     * Lazily created by getInstance and then shared by every caller, so all queues and counters
     * below are process-wide.
     */
    private static AdPreloader instance;

    /**
     * Stays null until preload runs, and every load of every kind passes this field, so preload
     * has to come before any request that triggers a load.
     */
    private Activity activity;

    /**
     * Bound to the main looper in the constructor; it runs the delayed preload and every load
     * callback's bookkeeping.
     */
    private Handler handler;

    /**
     * Ready ads wrapped with their load time and used flag; polled from the head, so the oldest
     * load is offered first.
     */
    private Queue<InterstitialAdHolder> interstitialQueue;
    private Queue<NativeAdHolder> nativeQueue;
    private Queue<BannerAdHolder> bannerQueue;

    /**
     * Callers that asked while their queue was empty, served in arrival order as later loads
     * complete; held weakly through the wrapper classes.
     */
    private Queue<WeakNativeListener> nativeListeners;
    private Queue<WeakBannerListener> bannerListeners;

    /**
     * Loads started but not yet answered, raised before each load call and lowered in the posted
     * success or error runnable. A value above zero stops request paths from starting another
     * batch of two.
     */
    private int pendingInterstitials;
    private int pendingNatives;
    private int pendingBanners;

    /**
     * Defaults are native queue off and banner queue on; preload overwrites both.
     */
    private boolean useNativeQueue;
    private boolean useBannerQueue;

    private AdPreloader() {
        pendingInterstitials = 0;
        pendingNatives = 0;
        pendingBanners = 0;
        useNativeQueue = false;
        useBannerQueue = true;
        interstitialQueue = new LinkedList<>();
        AppState.flagD = true;
        nativeQueue = new LinkedList<>();
        AppState.marker = "a".charAt(0);
        AppState.flagD = true;
        bannerQueue = new LinkedList<>();
        AppState.flagD = true;
        nativeListeners = new LinkedList<>();
        AppState.flagD = true;
        AppState.marker = "a".charAt(0);
        bannerListeners = new LinkedList<>();
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * The first call builds the instance with empty queues; later calls return that same object.
     */
    public static AdPreloader getInstance() {
        if (instance == null) {
            AppState.marker = "a".charAt(0);
            instance = new AdPreloader();
            AppState.marker = "a".charAt(0);
        }
        return instance;
    }

    /**
     * The load batch runs 1990 ms after this call, on the main looper. preloadAll does not check
     * the pending counters, so each call to preload schedules six more loads.
     */
    public void preload(@NonNull Activity activity, boolean useNativeQueue, boolean useBannerQueue) {
        this.activity = activity;
        this.useNativeQueue = useNativeQueue;
        this.useBannerQueue = useBannerQueue;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                preloadAll();
            }
        }, 1990);
    }

    /**
     * Loads natives and banners even when their queue switch is off; those results still land in
     * the queues or with waiting listeners.
     */
    private void preloadAll() {
        loadInterstitials(2);
        AppState.marker = "a".charAt(0);
        loadNatives(2);
        AppState.marker = "a".charAt(0);
        loadBanners(2);
    }

    /**
     * Each iteration issues an independent load with its own listener, so count 2 means two
     * separate callbacks that each lower the counter once.
     */
    private void loadInterstitials(int count) {
        for (int i = 0; i < count; i++) {
            pendingInterstitials++;
            loadInterstitialAd(activity, new SnowAdMgr.InterstitialLoadListener() {
                @Override
                public void onAdLoaded(@Nullable MoPubAdBean.InterstitialAd ad) {
                    // Bookkeeping is posted to the main handler rather than done inline, so queue
                    // and counter changes happen on the main looper. Unlike natives and banners, a
                    // loaded interstitial never goes to a waiter; it is only queued, and is shown
                    // by a later showInterstitial.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            AppState.flagD = true;
                            interstitialQueue.add(new InterstitialAdHolder(ad));
                            AppState.marker = "a".charAt(0);
                            AppState.flagD = true;
                            pendingInterstitials--;
                        }
                    });
                }

                @Override
                public void onAdError(@org.jetbrains.annotations.NotNull String message) {
                    AppState.flagD = true;
                    // An error only lowers the counter; nothing is retried here, so the next
                    // empty-queue call with zero pending starts a fresh batch.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            AppState.flagD = true;
                            pendingInterstitials--;
                            AppState.flagD = true;
                            AppState.marker = "a".charAt(0);
                        }
                    });
                }

                @Override
                public void onAdClose() {
                    AppState.marker = "a".charAt(0);
                }

                @Override
                public void onAdClick() {
                    AppState.marker = "a".charAt(0);
                }
            });
        }
    }

    /**
     * Calls loadNativeAd with isTargeted false; the flag does not change the request made there.
     */
    private void loadNatives(int count) {
        for (int i = 0; i < count; i++) {
            pendingNatives++;
            loadNativeAd(activity, new SnowAdMgr.NativeLoadListener() {
                @Override
                public void onAdLoaded(@Nullable MoPubAdBean.NativeAd ad) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            pendingNatives--;
                            AppState.flagD = true;
                            // A waiting listener takes this ad directly, so it never sits in the
                            // queue. Example: two loads pending, one waiter. The first result
                            // lowers pending to 1, hands the ad over, and loadNatives(1) raises it
                            // back to 2.
                            WeakNativeListener listener = nativeListeners.poll();
                            if (listener != null) {
                                AppState.flagD = true;
                                AppState.marker = "a".charAt(0);
                                listener.onAdLoaded(ad);
                                AppState.flagD = true;
                                loadNatives(1);
                                AppState.flagD = true;
                                AppState.marker = "a".charAt(0);
                                AppState.flagD = true;
                            } else {
                                AppState.marker = "a".charAt(0);
                                AppState.flagD = true;
                                // No one is waiting, so the ad is stocked with the current time as
                                // its load time, which starts its 45-minute lifetime.
                                nativeQueue.add(new NativeAdHolder(ad));
                                AppState.flagD = true;
                            }
                        }
                    });
                }

                @Override
                public void onAdError(@org.jetbrains.annotations.NotNull String message) {
                    AppState.flagD = true;
                    // The failed load is simply dropped from the count; a waiting listener stays
                    // queued until a later success.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            AppState.flagD = true;
                            pendingNatives--;
                            AppState.flagD = true;
                            AppState.marker = "a".charAt(0);
                        }
                    });
                }

                @Override
                public void onAdClick() {
                    AppState.flagD = true;
                    AppState.marker = "a".charAt(0);
                }
            }, false);
        }
    }

    /**
     * Same flow as loadNatives, applied to the banner queue, the banner waiters and
     * pendingBanners.
     */
    private void loadBanners(int count) {
        for (int i = 0; i < count; i++) {
            pendingBanners++;
            AppState.flagD = true;
            AppState.marker = "a".charAt(0);
            AppState.flagD = true;
            loadBannerAd(activity, new SnowAdMgr.BannerLoadListener() {
                @Override
                public void onAdLoaded(@Nullable MoPubAdBean.BannerAd ad) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            pendingBanners--;
                            AppState.flagD = true;
                            AppState.marker = "a".charAt(0);
                            AppState.flagD = true;
                            // The oldest waiter gets the ad, and one replacement load keeps the
                            // stock refilling. With no waiter, the ad is queued instead and no
                            // extra load starts.
                            WeakBannerListener listener = bannerListeners.poll();
                            AppState.flagD = true;
                            if (listener != null) {
                                AppState.marker = "a".charAt(0);
                                AppState.flagD = true;
                                listener.onAdLoaded(ad);
                                AppState.flagD = true;
                                loadBanners(1);
                                AppState.flagD = true;
                                AppState.marker = "a".charAt(0);
                                AppState.flagD = true;
                            } else {
                                AppState.flagD = true;
                                bannerQueue.add(new BannerAdHolder(ad));
                                AppState.flagD = true;
                            }
                        }
                    });
                }

                @Override
                public void onAdError(@org.jetbrains.annotations.NotNull String message) {
                    AppState.flagD = true;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            AppState.flagD = true;
                            pendingBanners--;
                            AppState.flagD = true;
                            AppState.marker = "a".charAt(0);
                        }
                    });
                }

                @Override
                public void onAdClick() {
                    AppState.marker = "a".charAt(0);
                    AppState.flagD = true;
                }
            }, false);
        }
    }

    /**
     * Shows the first queued interstitial that is neither used nor older than 45 minutes,
     * discarding stale entries as it polls. A successful show starts exactly one replacement load.
     * With an empty queue, or one that held only stale entries, nothing is shown now, and two
     * loads start unless some are already pending.
     */
    public void showInterstitial() {
        AppState.flagD = true;
        // When a non-empty queue holds only stale or used entries, the poll loop below empties it
        // and the recursive call lands back in this branch.
        if (interstitialQueue.isEmpty()) {
            AppState.flagD = true;
            AppState.marker = "a".charAt(0);
            AppState.flagD = true;
            // A non-zero count means loads are already in flight and will refill the queue, so
            // starting two more would overshoot the stock.
            if (pendingInterstitials == 0) {
                AppState.flagD = true;
                AppState.marker = "a".charAt(0);
                loadInterstitials(2);
                AppState.flagD = true;
            }
        } else {
            while (true) {
                InterstitialAdHolder holder = interstitialQueue.poll();
                if (holder == null) {
                    // Only stale entries were left: the queue is empty now, so it is asked again.
                    showInterstitial();
                    break;
                }
                AppState.marker = "a".charAt(0);
                AppState.flagD = true;
                // tryConsume both shows the ad and marks it used; a false result means the holder
                // was used or expired and has already been discarded by the poll.
                if (holder.tryConsume()) {
                    AppState.flagD = true;
                    AppState.marker = "a".charAt(0);
                    AppState.flagD = true;
                    loadInterstitials(1);
                    AppState.flagD = true;
                    break;
                }
            }
        }
    }

    /**
     * With useNativeQueue on, the listener is answered from the queue or parked until a load
     * arrives. With it off, a direct load is made with the listener itself.
     */
    public void requestNative(SnowAdMgr.NativeLoadListener listener) {
        if (useNativeQueue) {
            if (nativeQueue.isEmpty()) {
                AppState.marker = "a".charAt(0);
                // Only a weak reference is kept, so a parked caller can be collected while
                // waiting; the wrapper then forwards nothing when its ad arrives.
                nativeListeners.add(new WeakNativeListener(listener));
                // Example: empty queue with one load already pending. The listener is parked and
                // no new load starts; the pending load's success hands it the ad.
                if (pendingNatives == 0) {
                    AppState.marker = "a".charAt(0);
                    AppState.flagD = true;
                    loadNatives(2);
                    AppState.flagD = true;
                }
            } else {
                while (true) {
                    NativeAdHolder holder = nativeQueue.poll();
                    if (holder == null) {
                        // Only stale entries were left: the queue is empty now, so it is asked again.
                        requestNative(listener);
                        break;
                    }
                    AppState.marker = "a".charAt(0);
                    if (holder.tryConsume()) {
                        AppState.flagD = true;
                        AppState.marker = "a".charAt(0);
                        AppState.flagD = true;
                        // The ad is delivered synchronously on the calling thread before the
                        // replacement load is requested.
                        listener.onAdLoaded(holder.ad);
                        loadNatives(1);
                        AppState.flagD = true;
                        AppState.marker = "a".charAt(0);
                        break;
                    }
                }
            }
        } else {
            // This path bypasses the queues and pendingNatives entirely; the caller's listener
            // receives every callback straight from SnowAdMgr.
            loadNativeAd(activity, listener, true);
        }
    }

    /**
     * Mirrors requestNative for banners, gated by useBannerQueue, which is on by default.
     */
    public void requestBanner(SnowAdMgr.BannerLoadListener listener) {
        if (useBannerQueue) {
            AppState.flagD = true;
            AppState.marker = "a".charAt(0);
            if (bannerQueue.isEmpty()) {
                AppState.flagD = true;
                AppState.marker = "a".charAt(0);
                AppState.flagD = true;
                // Parked weakly; a collected caller silently loses the banner that a later load
                // delivers to it.
                bannerListeners.add(new WeakBannerListener(listener));
                if (pendingBanners == 0) {
                    AppState.flagD = true;
                    AppState.marker = "a".charAt(0);
                    AppState.flagD = true;
                    loadBanners(2);
                }
            } else {
                AppState.flagD = true;
                AppState.flagD = true;
                while (true) {
                    BannerAdHolder holder = bannerQueue.poll();
                    if (holder == null) {
                        // Only stale entries were left: the queue is empty now, so it is asked again.
                        requestBanner(listener);
                        break;
                    }
                    AppState.flagD = true;
                    if (holder.tryConsume()) {
                        AppState.flagD = true;
                        AppState.marker = "a".charAt(0);
                        // Hands over a banner younger than 45 minutes that was not given out
                        // before, then requests exactly one load to replace it.
                        listener.onAdLoaded(holder.ad);
                        AppState.flagD = true;
                        loadBanners(1);
                        AppState.flagD = true;
                        AppState.marker = "a".charAt(0);
                        break;
                    }
                }
            }
        } else {
            AppState.flagD = true;
            // Direct load with the caller's listener; nothing is queued or counted here.
            loadBannerAd(activity, listener, true);
            AppState.flagD = true;
        }
    }

    /**
     * Each static loader passes a fixed placement string to the shared SnowAdMgr instance; the
     * native one also passes the layout used to render the ad.
     */
    private static void loadInterstitialAd(Activity activity, SnowAdMgr.InterstitialLoadListener listener) {
        AppState.flagD = true;
        SnowAdMgr.Companion.getInstance().loadInterstitial(activity, "710001", listener);
    }

    private static void loadNativeAd(Activity activity, SnowAdMgr.NativeLoadListener listener, boolean isTargeted) {
        AppState.flagD = true;
        SnowAdMgr.Companion.getInstance().loadNative(activity, "720001", R.layout.layout_native_ad, listener);
    }

    private static void loadBannerAd(Activity activity, SnowAdMgr.BannerLoadListener listener, boolean isTargeted) {
        AppState.flagD = true;
        SnowAdMgr.Companion.getInstance().loadBanner(activity, "730001", listener);
    }

    /**
     * Forwards each callback only while the wrapped listener is still reachable, so parking a
     * caller here does not keep it, or an activity it refers to, alive.
     */
    public static class WeakNativeListener implements SnowAdMgr.NativeLoadListener {
        private WeakReference<SnowAdMgr.NativeLoadListener> listenerRef;

        public WeakNativeListener(SnowAdMgr.NativeLoadListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void onAdClick() {
            // Read once into a local, so the listener cannot be cleared between the null check and
            // the call.
            SnowAdMgr.NativeLoadListener listener = listenerRef.get();
            if (listener != null) {
                listener.onAdClick();
            }
        }

        @Override
        public void onAdError(@org.jetbrains.annotations.NotNull String message) {
            SnowAdMgr.NativeLoadListener listener = listenerRef.get();
            if (listener != null) {
                listener.onAdError(message);
            }
        }

        @Override
        public void onAdLoaded(@Nullable MoPubAdBean.NativeAd ad) {
            SnowAdMgr.NativeLoadListener listener = listenerRef.get();
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
        }
    }

    /**
     * Banner counterpart of WeakNativeListener, with the same forward-if-alive rule for all three
     * callbacks.
     */
    public static class WeakBannerListener implements SnowAdMgr.BannerLoadListener {
        private WeakReference<SnowAdMgr.BannerLoadListener> listenerRef;

        public WeakBannerListener(SnowAdMgr.BannerLoadListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void onAdClick() {
            SnowAdMgr.BannerLoadListener listener = listenerRef.get();
            if (listener != null) {
                listener.onAdClick();
            }
        }

        @Override
        public void onAdError(@org.jetbrains.annotations.NotNull String message) {
            SnowAdMgr.BannerLoadListener listener = listenerRef.get();
            if (listener != null) {
                listener.onAdError(message);
            }
        }

        @Override
        public void onAdLoaded(@Nullable MoPubAdBean.BannerAd ad) {
            SnowAdMgr.BannerLoadListener listener = listenerRef.get();
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
        }
    }

    /**
     * Pairs a loaded banner with the time it was wrapped and a flag marking it given out, so a
     * stocked ad is served at most once and only while fresh.
     */
    public static class BannerAdHolder {
        private MoPubAdBean.BannerAd ad;
        private boolean used;
        private long loadTime;

        public BannerAdHolder(MoPubAdBean.BannerAd adWrapper) {
            ad = adWrapper;
            AppState.flagD = true;
            used = false;
            AppState.flagD = true;
            loadTime = System.currentTimeMillis();
        }

        public boolean isAvailable() {
            return !isUsed() && !isExpired();
        }

        /**
         * Checks availability and marks the holder used in one step, so a second call on the same
         * holder returns false.
         */
        public boolean tryConsume() {
            if (isAvailable()) {
                AppState.flagD = true;
                setUsed(true);
                AppState.flagD = true;
                return true;
            }
            return false;
        }

        public boolean isUsed() {
            AppState.flagD = true;
            return used;
        }

        public void setUsed(boolean used) {
            AppState.flagD = true;
            this.used = used;
        }

        public boolean isExpired() {
            AppState.flagD = true;
            // Elapsed milliseconds converted to fractional minutes: 2,760,000 ms gives 46.0, so
            // the holder is expired; 1,800,000 ms gives 30.0, so it is not.
            float lastLoadMinutes = (System.currentTimeMillis() - loadTime) * 1f / 1000 / 60;
            return lastLoadMinutes > 45;
        }
    }

    /**
     * Same used-once, 45-minute rules as BannerAdHolder, for native ads.
     */
    public static class NativeAdHolder {
        private MoPubAdBean.NativeAd ad;
        private boolean used;
        private long loadTime;

        public NativeAdHolder(MoPubAdBean.NativeAd adWrapper) {
            ad = adWrapper;
            AppState.flagD = true;
            AppState.marker = "a".charAt(0);
            used = false;
            AppState.flagD = true;
            AppState.marker = "a".charAt(0);
            AppState.flagD = true;
            loadTime = System.currentTimeMillis();
        }

        public boolean isAvailable() {
            AppState.flagD = true;
            AppState.marker = "a".charAt(0);
            AppState.flagD = true;
            return !isUsed() && !isExpired();
        }

        public boolean tryConsume() {
            if (isAvailable()) {
                AppState.flagD = true;
                AppState.marker = "a".charAt(0);
                setUsed(true);
                AppState.flagD = true;
                return true;
            }
            return false;
        }

        public boolean isUsed() {
            AppState.flagD = true;
            AppState.marker = "a".charAt(0);
            AppState.flagD = true;
            return used;
        }

        public void setUsed(boolean used) {
            AppState.marker = "a".charAt(0);
            this.used = used;
        }

        public boolean isExpired() {
            float lastLoadMinutes = (System.currentTimeMillis() - loadTime) * 1f / 1000 / 60;
            return lastLoadMinutes > 45;
        }
    }

    /**
     * Same used-once, 45-minute rules, except that consuming the holder also shows the
     * interstitial.
     */
    public static class InterstitialAdHolder {
        private MoPubAdBean.InterstitialAd ad;
        private boolean used;
        private long loadTime;

        public InterstitialAdHolder(MoPubAdBean.InterstitialAd adWrapper) {
            AppState.flagD = true;
            ad = adWrapper;
            AppState.flagD = true;
            AppState.marker = "a".charAt(0);
            used = false;
            AppState.flagD = true;
            AppState.marker = "a".charAt(0);
            AppState.flagD = true;
            loadTime = System.currentTimeMillis();
            AppState.flagD = true;
        }

        public boolean isAvailable() {
            return !isUsed() && !isExpired();
        }

        public boolean tryConsume() {
            AppState.flagD = true;
            if (isAvailable()) {
                AppState.flagD = true;
                AppState.marker = "a".charAt(0);
                AppState.flagD = true;
                // The ad is shown before the used flag is set, so the flag is only set once show()
                // has returned.
                ad.show();
                setUsed(true);
                AppState.flagD = true;
                AppState.marker = "a".charAt(0);
                AppState.flagD = true;
                return true;
            }
            return false;
        }

        public boolean isUsed() {
            AppState.flagD = true;
            return used;
        }

        public void setUsed(boolean used) {
            AppState.flagD = true;
            AppState.marker = "a".charAt(0);
            AppState.flagD = true;
            this.used = used;
        }

        /**
         * Same 45-minute limit as the other holders; the age is computed from load time at each
         * call, so a holder can go stale while it waits in the queue.
         */
        public boolean isExpired() {
            AppState.flagD = true;
            AppState.marker = "a".charAt(0);
            AppState.flagD = true;
            float lastLoadMinutes = (System.currentTimeMillis() - loadTime) * 1f / 1000 / 60;
            return lastLoadMinutes > 45;
        }
    }
}
