// Stand-in for the StartApp SDK (not rebuilt here): an interstitial that shows nothing. A load
// succeeds later on the main thread; showAd() reports the ad hidden later, or not displayed when a
// test sets failsToDisplay.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.startapp.android.publish.common.model.AdPreferences;

public class StartAppAd extends Ad {
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;
    public static boolean failsToDisplay;

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public boolean isReady() {
        return ready;
    }

    public void loadSplash(AdPreferences preferences, final AdEventListener listener) {
        ready = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (listener != null)
                    listener.onReceiveAd(StartAppAd.this);
            }
        });
    }

    public void showAd() {
        showAd(null);
    }

    public void showAd(final AdDisplayListener listener) {
        if (!ready)
            return;
        ready = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && failsToDisplay)
                    listener.adNotDisplayed(StartAppAd.this);
                else if (listener != null)
                    listener.adHidden(StartAppAd.this);
            }
        });
    }
}
