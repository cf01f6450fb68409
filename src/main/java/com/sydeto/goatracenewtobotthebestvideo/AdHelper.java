/*
 * Shows interstitial and banner ads from AdMob and StartApp through static methods that share one
 * instance. The caller first runs init, then passes a fetched config to loadInters, which stores
 * the config and starts loading both interstitials. showInters shows whichever interstitial is
 * ready and, once that ad closes, clears it and loads a new one. A static call counter decides
 * which calls skip AdMob. showBanner puts an AdMob banner into a holder view and uses a StartApp
 * banner when AdMob fails to load or the config's ps flag is off.
 */
package com.sydeto.goatracenewtobotthebestvideo;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.startapp.android.publish.common.model.AdPreferences;

public final class AdHelper {
    /**
     * AdMob interstitial; set to null after it closes so the next load builds a new one.
     */
    private InterstitialAd admobAd;
    /**
     * StartApp ad waiting to be shown; set to null after it hides or fails to display.
     */
    private StartAppAd startAppAd;

    /**
     * Single instance created by init; the other static methods read its fields, so init has to
     * run before them.
     */
    private static AdHelper adHelper;
    /**
     * Config from the last call to the public loadInters; the private loadInters and showBanner do
     * nothing while it is null.
     */
    private static DataSet.Config config;
    /**
     * Number of showInters calls so far, used to pick which calls pass over AdMob.
     */
    private static int counter;

    public static void init() {
        if (adHelper == null)
            adHelper = new AdHelper();
    }

    /**
     * Reloads whichever interstitial is missing or stale, using the stored config. StartApp is set
     * up and loaded again when its ad is absent or not ready. AdMob is loaded again only when ps
     * is set and the current ad is neither loading nor loaded, so a request already in progress is
     * kept.
     */
    private static void loadInters(Activity activity) {
        if (config == null || config.ads == null)
            return;

        if (adHelper.startAppAd == null || !adHelper.startAppAd.isReady()) {
            // ads[0] is the value handed to StartAppSDK.init.
            StartAppSDK.init(activity, config.ads[0], true);
            StartAppAd.disableSplash();

            adHelper.startAppAd = new StartAppAd(activity.getApplicationContext());
            adHelper.startAppAd.loadSplash(new AdPreferences(), null);
            Log.e("Ads", "Loading startapp");
        }

        if (config.ps && (adHelper.admobAd == null ||
                (!adHelper.admobAd.isLoading() && !adHelper.admobAd.isLoaded()))) {
            adHelper.admobAd = new InterstitialAd(activity.getApplicationContext());
            // ads[2] is the interstitial ad unit id; banners use ads[1].
            adHelper.admobAd.setAdUnitId(config.ads[2]);
            adHelper.admobAd.loadAd(new AdRequest.Builder()
                    .setContentUrl("site:wikipedia.org " + config.ads[3])
                    .build());
            Log.e("Ads", "Loading admob");
        }
    }

    /**
     * Called once the config arrives. It stores the config for later reloads and starts both
     * interstitial loads. It also loads a separate StartApp ad and shows it as soon as it is
     * received, and a failed receive is ignored.
     */
    public static void loadInters(Activity activity, DataSet.Config cnf) {
        config = cnf;
        loadInters(activity);

        StartAppAd startAppAd = new StartAppAd(activity);
        startAppAd.loadSplash(new AdPreferences(), new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                ((StartAppAd) ad).showAd();
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {

            }
        });
    }

    public static Object showInters(Activity activity) {
        return showInters(activity, null);
    }

    /**
     * Shows an interstitial and runs handler after the ad is dismissed, or straight away when
     * nothing can be shown. A loaded AdMob ad comes first and StartApp is the fallback. Each path
     * leads to a new load request. Returns the ad object that was shown, or null.
     */
    public static Object showInters(Activity activity, Runnable handler) {
        // The counter goes up before the check, so the first call sees 1. Calls 2, 7, 12 and so on
        // give counter % 5 == 2 and pass over a loaded AdMob ad.
        counter++;
        // Every fifth call skips AdMob and falls through to StartApp
        if (adHelper.admobAd != null && adHelper.admobAd.isLoaded()
                && counter % 5 != 2) {
            adHelper.admobAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    if (handler != null)
                        handler.run();

                    // Clearing the field before loadInters makes it build a new AdMob interstitial
                    // instead of keeping the closed one.
                    adHelper.admobAd = null;
                    loadInters(activity);
                }
            });
            adHelper.admobAd.show();
            return adHelper.admobAd;
        } else if (adHelper.startAppAd != null && adHelper.startAppAd.isReady()) {
            adHelper.startAppAd.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(Ad ad) {
                    if (handler != null)
                        handler.run();

                    adHelper.startAppAd = null;
                    loadInters(activity);
                }

                @Override
                public void adDisplayed(Ad ad) {

                }

                @Override
                public void adClicked(Ad ad) {

                }

                @Override
                public void adNotDisplayed(Ad ad) {
                    // A StartApp ad that fails to display is handled like one that closed, so the
                    // handler still runs and a reload starts.
                    adHidden(ad);
                }
            });
            return adHelper.startAppAd;
        } else {
            // Nothing is ready, so the handler runs at once and the caller's follow-up still
            // happens while loading is retried.
            if (handler != null)
                handler.run();

            loadInters(activity);
            return null;
        }
    }

    /**
     * Builds a banner for holder, which must be a ViewGroup when it is not null. With ps set, it
     * returns an AdMob AdView that replaces holder's children only after it loads; if the load
     * fails, a StartApp banner takes its place. With ps unset, a StartApp banner is added directly
     * and null is returned. Null is also returned when no config has been stored.
     */
    public static AdView showBanner(Activity activity, AdSize size, View holder) {
        if (config != null) {
            if (config.ps) {
                final AdView view = new AdView(activity);
                view.setAdUnitId(config.ads[1]);
                view.setAdSize(size);
                view.loadAd(new AdRequest.Builder()
                        .setContentUrl("site:wikipedia.org " + config.ads[3])
                        .build());

                view.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();

                        if (holder != null) {
                            ((ViewGroup) holder).removeAllViews();
                            ((ViewGroup) holder).addView(view);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);

                        Banner banner = new Banner(activity);
                        if (holder != null) {
                            ((ViewGroup) holder).removeAllViews();
                            ((ViewGroup) holder).addView(banner);
                        }
                    }
                });
                return view;
            } else {
                Banner banner = new Banner(activity);
                if (holder != null) {
                    ((ViewGroup) holder).removeAllViews();
                    ((ViewGroup) holder).addView(banner);
                }
            }
        }
        return null;
    }
}
