// Stand-in for Unity Ads, like a service that always has an ad: after initialize, each placement
// that isReady was asked about becomes ready on the main thread and is reported through
// onUnityAdsReady; show reports the start and a COMPLETED finish, and uses the placement up.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;

public class UnityAds {
    public enum FinishState {COMPLETED, SKIPPED, ERROR}

    public enum UnityAdsError {SHOW_ERROR}

    private static final Set<String> asked = new LinkedHashSet<>();
    private static final Set<String> ready = new LinkedHashSet<>();
    private static IUnityAdsListener listener;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener, boolean testMode) {
        listener = unityAdsListener;
        fillAsked();
    }

    public static boolean isReady(String placementId) {
        if (ready.contains(placementId))
            return true;
        asked.add(placementId);
        if (listener != null)
            fillAsked();
        return false;
    }

    public static void show(Activity activity, String placementId) {
        if (!ready.remove(placementId)) {
            listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, placementId + " is not ready");
            return;
        }
        listener.onUnityAdsStart(placementId);
        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }

    private static void fillAsked() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (String placementId : asked.toArray(new String[0])) {
                    asked.remove(placementId);
                    ready.add(placementId);
                    listener.onUnityAdsReady(placementId);
                }
            }
        });
    }
}
