/*
 * Decides when to show interstitial ads, loads them from AdMob, Facebook Audience Network or Unity
 * Ads, and keeps per-day show and click counters in the "celtic" preferences. The network is
 * chosen by comparing currentNetwork with network names stored in those preferences. Call order
 * matters: init must run first to read those names, the key separators and the request code, then
 * setNetwork, then loadInterstitial or preloadAd, then showAd or showAdNow. A nonzero wait time
 * routes the show through WaitActivity, and the host must forward its onActivityResult here so
 * that showLoadedAd runs when the wait ends.
 */
package com.GaldaTix.glowinglwallpaper.lightwallpaper.hdwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * Static ad helper; all state lives in static fields and in the "celtic" SharedPreferences file.
 * There are two slots. loadInterstitial fills the show-on-load slot (admobInterstitialAlt,
 * fbInterstitial, unityPlacement). preloadAd fills the preload slot (admobInterstitial,
 * fbInterstitialAlt, unityPlacementAlt). showOnLoad picks which slot showLoadedAd shows.
 */
public class AdManager {
    /**
     * Activity passed to the latest loadInterstitial or preloadAd. Its class is compared with the
     * showing activity, and it hosts Unity shows and the WaitActivity launched by showAdNow.
     */
    private static Activity hostActivity;
    /**
     * Activity passed to the latest showAd, which launches WaitActivity from it.
     */
    private static Activity currentActivity;
    /**
     * Counts load and preload calls, and isAdReady reports false while it is zero. It is reset to
     * zero only in the first init call.
     */
    private static int adRequestCount;
    private static SharedPreferences prefs;
    private static Context appContext;
    public static String adKey;
    /**
     * Placement of the show-on-load slot. Click keys read it when the callback fires, so a later
     * loadInterstitial changes which placement a pending click is counted under.
     */
    public static String placement;
    public static String lastPlacement;
    /**
     * Placement of the preload slot, read by the preload callbacks at the moment they fire.
     */
    public static String preloadPlacement;
    /**
     * Context used for toasts from load callbacks and for the WaitActivity intent built in
     * showAdNow.
     */
    private static Context activityContext;
    /**
     * Preload slot for AdMob: filled by preloadAd, checked by isAdReady, shown by showLoadedAd when
     * showOnLoad is false.
     */
    public static com.google.android.gms.ads.InterstitialAd admobInterstitial;
    private static com.google.android.gms.ads.InterstitialAd admobInterstitialAlt;
    private static AdRequest adRequest;
    private static InterstitialAd fbInterstitial;
    private static InterstitialAd fbInterstitialAlt;
    /**
     * Request code for WaitActivity; onActivityResult acts only on results carrying this code.
     */
    private static int activityRequestCode;
    /**
     * Set true by showAdNow and false by showAd, so showLoadedAd shows from the slot of whichever
     * ran last.
     */
    private static boolean showOnLoad;
    /**
     * Names read in init under "lenders", "islanders" and "findings". Each ad path is chosen by
     * which one equals currentNetwork, and no match falls through to the "smoke" toast.
     */
    private static String facebookNetwork;
    private static String admobNetwork;
    private static String unityNetwork;
    private static String currentNetwork;
    private static String errorLabel;
    /**
     * Unity game and placement ids parsed from a "#"-separated ad unit. The plain pair serves the
     * show-on-load slot and the Alt pair serves the preload slot.
     */
    public static String unityGameId = "";
    public static String unityPlacement = "";
    public static String unityGameIdAlt = "";
    public static String unityPlacementAlt = "";
    private static String requestCodeDefault;
    /**
     * Set in init. The per-day keys are built with replace(dash, emptyString), so they need init
     * to have run first.
     */
    private static String dash;
    private static String emptyString;

    /**
     * Every comparison uses case-sensitive equals, so after lowercasing the name it matches a
     * stored network name only if that name is itself lowercase.
     */
    public static void setNetwork(String network){
        currentNetwork = network.toLowerCase();
    }

    public static void init(Activity activity){
        // facebookNetwork stays null until this block runs, and getString with a non-null default
        // returns non-null, so the block runs once per process. Later calls keep the values read
        // with the first activity.
        if (facebookNetwork ==null){
            prefs = activity.getSharedPreferences("celtic", Context.MODE_PRIVATE);
            adRequestCount =0;
            emptyString="";
            errorLabel = prefs.getString("layak",emptyString);
            requestCodeDefault=prefs.getString("registered",emptyString);
            facebookNetwork=prefs.getString("lenders",emptyString);
            admobNetwork=prefs.getString("islanders",emptyString);
            unityNetwork=prefs.getString("findings",emptyString);
            // The value stored under "prithu", falling back to the one under "registered", must be
            // a decimal integer, or parseInt throws NumberFormatException out of init.
            activityRequestCode = Integer.parseInt(prefs.getString("prithu",AdManager.requestCodeDefault));
            dash = "-";
        }
    }
    public static long getShowCount(Activity activity,String placement){
        // java.sql.Date prints as yyyy-mm-dd, so with the dashes removed the key is "fled", eight
        // digits, then the placement. Each day therefore starts from a count of 0. The count is
        // written by showAd and showAdNow.
        String showKey = "fled"+new Date(System.currentTimeMillis()).toString().replace(dash,emptyString)+placement;
        prefs = activity.getSharedPreferences("celtic", Context.MODE_PRIVATE);
        return prefs.getLong(showKey,0);
    }

    /**
     * Same per-day key scheme as getShowCount, with the "sind" prefix.
     */
    public static long getClickCount(Activity activity,String placement){
        // Counts are written by the click callbacks and the Unity finish callbacks in
        // loadInterstitial and preloadAd.
        String clickKey = "sind"+new Date(System.currentTimeMillis()).toString().replace(dash,emptyString)+placement;
        prefs = activity.getSharedPreferences("celtic", Context.MODE_PRIVATE);
        return prefs.getLong(clickKey,0);
    }

    // Counts this request and decides whether an ad is due for the placement.
    public static Boolean shouldShowAd(Activity activity,String placement,Long startAfterAdRequest,Long freqAfterAdRequest,Long maxDailyAmount){
        prefs = activity.getSharedPreferences("celtic", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The per-placement request counter is increased and saved on every call, including calls
        // that return false.
        final String requestKey = "mazda"+placement;
        Long requestCount = prefs.getLong(requestKey,0)+1;
        editor.putLong(requestKey, requestCount);
        editor.apply();
        prefs = activity.getSharedPreferences("celtic", Context.MODE_PRIVATE);
        // Read-only here: this method never writes "amount"+placement, so the daily cap depends on
        // whatever stores that key.
        Long dailyAmount =prefs.getLong("amount"+placement,0);
        Long sinceStart = requestCount -startAfterAdRequest-1;
        // Example with startAfterAdRequest=2 and freqAfterAdRequest=3: requests 1 and 2 fail the
        // first test, and request 3 gives sinceStart 0 and returns true. Requests 4 and 5 give
        // remainders 1 and 2, and request 6 returns true again, provided the daily amount stays
        // below maxDailyAmount.
        if (requestCount >startAfterAdRequest && sinceStart%freqAfterAdRequest==0 && dailyAmount < maxDailyAmount)
            return true;
        else
            return false;
    }
    /**
     * Fills the show-on-load slot for the current network and shows the ad as soon as it loads.
     * AdMob goes through showAdNow, which counts the show and may insert the wait screen; Facebook
     * and Unity show directly without counting a show. Any exception is printed and, when
     * "salvation" is true, toasted.
     */
    public static void loadInterstitial(final String adUnitAlt,final Activity activity,final Long adRandomWaitTime,final String placement) {
        prefs = activity.getSharedPreferences("celtic", Context.MODE_PRIVATE);
        try{
            hostActivity = activity;
            activityContext = activity;
            AdManager.placement = placement;
            AdManager.lastPlacement = placement;
            adRequestCount +=1;
            // setNetwork must have run first; otherwise currentNetwork is null and the exception
            // lands in the catch below.
            if (currentNetwork.equals(admobNetwork)) {
                admobInterstitialAlt = new com.google.android.gms.ads.InterstitialAd(activity);
                admobInterstitialAlt.setAdUnitId(adUnitAlt);
                adRequest = new AdRequest.Builder().build();
                admobInterstitialAlt.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Goes through showAdNow, which sets showOnLoad so that showLoadedAd picks
                        // admobInterstitialAlt, now or after the wait.
                        if (admobInterstitialAlt != null)
                            showAdNow(hostActivity, adRandomWaitTime, placement);
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Counts a click twice under today's "sind" keys: once for the placement
                        // and once under the name stored at "rhetoric", which every placement adds
                        // to. The same pattern recurs in each click callback and counted Unity
                        // finish below.
                        SharedPreferences.Editor editor = prefs.edit();
                        final String today = new Date(System.currentTimeMillis()).toString();
                        final String placementKey = "sind" + today.replace(dash,emptyString) + AdManager.placement;
                        editor.putLong(placementKey, prefs.getLong(placementKey, 0) + 1);
                        final String totalKey = "sind" + today.replace(dash,emptyString) + prefs.getString("rhetoric",emptyString);
                        editor.putLong(totalKey, prefs.getLong(totalKey, 0) + 1);
                        editor.apply();
                        prefs = hostActivity.getSharedPreferences("celtic", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        System.out.println(errorCode+errorLabel);
                        // The "salvation" flag gates every toast in this class; the error is
                        // printed either way.
                        if (prefs.getBoolean("salvation",false))
                            Toast.makeText(activityContext,errorCode+errorLabel, Toast.LENGTH_LONG).show();
                    }
                });
                admobInterstitialAlt.loadAd(adRequest);
            }
            else if (currentNetwork.equals(facebookNetwork)) {
                fbInterstitial = new InterstitialAd(activity, adUnitAlt);
                InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("salvation",false))
                            Toast.makeText(activityContext,adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Facebook ads are shown directly here, bypassing showAdNow, so no "fled"
                        // show count is recorded for them.
                        if (fbInterstitial != null)
                            fbInterstitial.show();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        final String today = new Date(System.currentTimeMillis()).toString();
                        final String placementKey = "sind" + today.replace(dash,emptyString) + AdManager.placement;
                        editor.putLong(placementKey, prefs.getLong(placementKey, 0) + 1);
                        final String totalKey = "sind" + today.replace(dash,emptyString) + prefs.getString("rhetoric",emptyString);
                        editor.putLong(totalKey, prefs.getLong(totalKey, 0) + 1);
                        editor.apply();
                        prefs = hostActivity.getSharedPreferences("celtic", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                };
                fbInterstitial.setAdListener(interstitialAdListener);
                fbInterstitial.loadAd();
            }
            else if (currentNetwork.equals(unityNetwork)){
                // The ad unit holds "gameId#placementId"
                String [] extras = adUnitAlt.split("#");
                unityGameId = "";
                unityPlacement = "";
                if (extras.length==2){
                    unityGameId = extras[0];
                    unityPlacement = extras[1];
                    // If the placement is already ready, the method returns early without showing
                    // or reinitializing.
                    if (UnityAds.isReady(unityPlacement))
                        return;
                    // The last argument turns on Unity test mode when "salvation" is true.
                    UnityAds.initialize(hostActivity, unityGameId, new IUnityAdsListener() {
                        @Override
                        public void onUnityAdsReady(String s) {
                            // Ready events for other placements are ignored.
                            if (s.equals(unityPlacement))
                                UnityAds.show(hostActivity, unityPlacement);
                        }

                        @Override
                        public void onUnityAdsStart(String s) {
                        }

                        @Override
                        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                            // Completed and errored finishes are both counted under the "sind"
                            // keys; skipped finishes are not.
                            if (finishState == UnityAds.FinishState.COMPLETED){
                                SharedPreferences.Editor editor = prefs.edit();
                                final String today = new Date(System.currentTimeMillis()).toString();
                                final String placementKey = "sind" + today.replace(dash,emptyString) + AdManager.placement;
                                editor.putLong(placementKey, prefs.getLong(placementKey, 0) + 1);
                                final String totalKey = "sind" + today.replace(dash,emptyString) + prefs.getString("rhetoric",emptyString);
                                editor.putLong(totalKey, prefs.getLong(totalKey, 0) + 1);
                                editor.apply();
                                prefs = hostActivity.getSharedPreferences("celtic", Context.MODE_PRIVATE);
                            }
                            else if (finishState == UnityAds.FinishState.SKIPPED){
                            }
                            else if (finishState == UnityAds.FinishState.ERROR){
                                SharedPreferences.Editor editor = prefs.edit();
                                final String today = new Date(System.currentTimeMillis()).toString();
                                final String placementKey = "sind" + today.replace(dash,emptyString) + AdManager.placement;
                                editor.putLong(placementKey, prefs.getLong(placementKey, 0) + 1);
                                final String totalKey = "sind" + today.replace(dash,emptyString) + prefs.getString("rhetoric",emptyString);
                                editor.putLong(totalKey, prefs.getLong(totalKey, 0) + 1);
                                editor.apply();
                                prefs = hostActivity.getSharedPreferences("celtic", Context.MODE_PRIVATE);
                            }
                        }

                        @Override
                        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                            System.out.println(s);
                            if (prefs.getBoolean("salvation",false))
                                Toast.makeText(activityContext,s, Toast.LENGTH_LONG).show();
                        }
                    },prefs.getBoolean("salvation",false));
                }
                else if (prefs.getBoolean("salvation",false))
                    Toast.makeText(activityContext, prefs.getString("smoke",emptyString), Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e){
            System.out.println(e.getMessage());
            if (prefs.getBoolean("salvation",false))
                Toast.makeText(activityContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Uses the same network dispatch as loadInterstitial but fills the preload slot and never
     * shows on load. The ad waits for showAd, and isAdReady reports on it. Clicks are counted
     * against preloadPlacement.
     */
    public static void preloadAd(final String adUnitAlt,final Activity activity,final String placement){
        prefs = activity.getSharedPreferences("celtic", Context.MODE_PRIVATE);
        try {
            hostActivity = activity;
            activityContext = activity;
            AdManager.preloadPlacement = placement;
            AdManager.lastPlacement = placement;
            adRequestCount +=1;
            if (currentNetwork.equals(admobNetwork)) {
                admobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
                admobInterstitial.setAdUnitId(adUnitAlt);
                adRequest = new AdRequest.Builder().build();
                admobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();
                        final String today = new Date(System.currentTimeMillis()).toString();
                        final String placementKey = "sind" + today.replace(dash,emptyString) + AdManager.preloadPlacement;
                        editor.putLong(placementKey, prefs.getLong(placementKey, 0) + 1);
                        final String totalKey = "sind" + today.replace(dash,emptyString) + prefs.getString("rhetoric",emptyString);
                        editor.putLong(totalKey, prefs.getLong(totalKey, 0) + 1);
                        editor.apply();
                        prefs = hostActivity.getSharedPreferences("celtic", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("ctrl",errorCode+errorLabel);
                        if (prefs.getBoolean("salvation",false))
                            Toast.makeText(activityContext,errorCode+errorLabel, Toast.LENGTH_LONG).show();
                    }
                });
                admobInterstitial.loadAd(adRequest);
            }
            else if (currentNetwork.equals(facebookNetwork)) {
                fbInterstitialAlt = new InterstitialAd(activity, adUnitAlt);
                InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("ctrl",adError.getErrorMessage()+errorLabel);
                        if (prefs.getBoolean("salvation",false))
                            Toast.makeText(activityContext,adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        final String today = new Date(System.currentTimeMillis()).toString();
                        final String placementKey = "sind" + today.replace(dash,emptyString) + AdManager.preloadPlacement;
                        editor.putLong(placementKey, prefs.getLong(placementKey, 0) + 1);
                        final String totalKey = "sind" + today.replace(dash,emptyString) + prefs.getString("rhetoric",emptyString);
                        editor.putLong(totalKey, prefs.getLong(totalKey, 0) + 1);
                        editor.apply();
                        prefs = hostActivity.getSharedPreferences("celtic", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                };
                fbInterstitialAlt.setAdListener(interstitialAdListener);
                fbInterstitialAlt.loadAd();
            }
            else if (currentNetwork.equals(unityNetwork)){
                // The ad unit holds "gameId#placementId"
                String [] extras = adUnitAlt.split("#");
                unityGameIdAlt = "";
                unityPlacementAlt = "";
                if (extras.length==2){
                    unityGameIdAlt = extras[0];
                    unityPlacementAlt = extras[1];
                    // Unlike loadInterstitial, a unit without two parts shows no toast; the ids
                    // just stay empty.
                    if (UnityAds.isReady(unityPlacementAlt))
                        return;
                    // onUnityAdsReady does nothing here, because readiness is checked through
                    // isAdReady instead.
                    UnityAds.initialize(hostActivity, unityGameIdAlt, new IUnityAdsListener() {
                        @Override
                        public void onUnityAdsReady(String s) {
                        }

                        @Override
                        public void onUnityAdsStart(String s) {
                        }

                        @Override
                        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                            if (finishState == UnityAds.FinishState.COMPLETED){
                                SharedPreferences.Editor editor = prefs.edit();
                                final String today = new Date(System.currentTimeMillis()).toString();
                                final String placementKey = "sind" + today.replace(dash,emptyString) + AdManager.preloadPlacement;
                                editor.putLong(placementKey, prefs.getLong(placementKey, 0) + 1);
                                final String totalKey = "sind" + today.replace(dash,emptyString) + prefs.getString("rhetoric",emptyString);
                                editor.putLong(totalKey, prefs.getLong(totalKey, 0) + 1);
                                editor.apply();
                                prefs = hostActivity.getSharedPreferences("celtic", Context.MODE_PRIVATE);
                            }
                            else if (finishState == UnityAds.FinishState.SKIPPED){
                            }
                            else if (finishState == UnityAds.FinishState.ERROR){
                                SharedPreferences.Editor editor = prefs.edit();
                                final String today = new Date(System.currentTimeMillis()).toString();
                                final String placementKey = "sind" + today.replace(dash,emptyString) + AdManager.preloadPlacement;
                                editor.putLong(placementKey, prefs.getLong(placementKey, 0) + 1);
                                final String totalKey = "sind" + today.replace(dash,emptyString) + prefs.getString("rhetoric",emptyString);
                                editor.putLong(totalKey, prefs.getLong(totalKey, 0) + 1);
                                editor.apply();
                                prefs = hostActivity.getSharedPreferences("celtic", Context.MODE_PRIVATE);
                            }
                        }

                        @Override
                        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                            System.out.println(s);
                            if (prefs.getBoolean("salvation",false))
                                Toast.makeText(activityContext,s, Toast.LENGTH_LONG).show();
                        }
                    },prefs.getBoolean("salvation",false));
                }
            }
            else {
                if (prefs.getBoolean("salvation", false)) {
                    Toast.makeText(activityContext, activityContext.getSharedPreferences("celtic", Context.MODE_PRIVATE).getString("smoke",emptyString), Toast.LENGTH_LONG).show();
                }
            }
        }catch (Exception e){
            System.out.println(e.getMessage());
            Log.e("ctrl",e.getMessage()+errorLabel);
            if (prefs.getBoolean("salvation",false))
                Toast.makeText(activityContext,e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Reports whether the preload slot holds a loaded ad for the given activity. It requires a
     * prior load call and the same activity class as that call. It checks only admobInterstitial,
     * fbInterstitialAlt or unityPlacementAlt, never the show-on-load slot, and any exception
     * yields false.
     */
    public static boolean isAdReady(Activity activity){
        if (hostActivity ==null)
            return false;
        else if (activity==null)
            return false;
        else {
            prefs = activity.getSharedPreferences("celtic", Context.MODE_PRIVATE);
            // The comparison is by class name, so a new instance of the same activity class still
            // counts as a match.
            if (!hostActivity.getLocalClassName().equals(activity.getLocalClassName()))
                return false;
            try {
                if (adRequestCount ==0)
                    return false;
                else if (currentNetwork.equals(admobNetwork)) {
                    if (admobInterstitial ==null)
                        return false;
                    return admobInterstitial.isLoaded();
                }
                else if (currentNetwork.equals(facebookNetwork)) {
                    if (fbInterstitialAlt ==null)
                        return false;
                    return fbInterstitialAlt.isAdLoaded();
                }
                else if (currentNetwork.equals(unityNetwork)) {
                    return UnityAds.isReady(unityPlacementAlt);
                }
                else {
                    if (prefs.getBoolean("salvation", false)) {
                        Toast.makeText(appContext, prefs.getString("smoke",emptyString), Toast.LENGTH_LONG).show();
                    }
                    return false;
                }
            }catch (Exception e){
                Log.e("ctrl",e.getMessage()+errorLabel);
                if (prefs.getBoolean("salvation",false))
                    Toast.makeText(appContext,e.getMessage(), Toast.LENGTH_LONG).show();
                return false;
            }
        }
    }
    /**
     * Counts a show for the placement under today's "fled" keys, then shows the preload slot
     * either at once or after WaitActivity when adRandomWaitTime is nonzero. When the activity
     * class differs from the one that loaded, nothing is counted or shown, and only the "followup"
     * toast may appear.
     */
    public static void showAd(Activity activity,long adRandomWaitTime,String placament) {
        prefs = activity.getSharedPreferences("celtic", Context.MODE_PRIVATE);
        // Set before anything else, so that showLoadedAd reads from the preload slot whether it is
        // reached now or after the wait.
        showOnLoad = false;
        try
        {
            currentActivity =activity;
            appContext=activity.getApplicationContext();
            // hostActivity must have been set by a load call first; otherwise the exception lands
            // in the catch.
            if (!hostActivity.getLocalClassName().equals(currentActivity.getLocalClassName()))
            {
                if (prefs.getBoolean("salvation",false))
                    Toast.makeText(appContext,prefs.getString("followup",emptyString), Toast.LENGTH_LONG).show();
            }
            else
            {
                AdManager.adKey = placament;
                SharedPreferences.Editor editor = prefs.edit();
                final String today = new Date(System.currentTimeMillis()).toString();
                // The show is counted before the ad is shown, so it is recorded even if the slot
                // turns out to be empty.
                final String placementKey = "fled"+today.replace(dash,emptyString)+ placament;
                editor.putLong(placementKey,prefs.getLong(placementKey,0)+1);
                final String totalKey = "fled"+today.replace(dash,emptyString)+ prefs.getString("rhetoric",emptyString);
                editor.putLong(totalKey,prefs.getLong(totalKey,0)+1);
                editor.apply();
                prefs = activity.getSharedPreferences("celtic", Context.MODE_PRIVATE);
                // Any nonzero wait, including a negative one, goes through WaitActivity, but only
                // a positive one starts its timer there.
                if (adRandomWaitTime !=0) {
                    final Intent intent = new Intent(appContext, WaitActivity.class);
                    intent.putExtra("curricula", adRandomWaitTime);
                    intent.putExtra("harshad",prefs.getString("harshad",emptyString));
                    // The result comes back to currentActivity, which must pass it to
                    // onActivityResult for the ad to appear.
                    currentActivity.startActivityForResult(intent, activityRequestCode);
                }
                else
                    showLoadedAd();
            }
        }
        catch(Exception e)
        {
            Log.e("ctrl",e.getMessage()+errorLabel);
            if (prefs.getBoolean("salvation",false))
                Toast.makeText(appContext,e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Called from the AdMob load callback; counts the show, then shows the show-on-load slot. It
     * uses hostActivity and activityContext from the load call rather than the argument, and skips
     * the activity-class check that showAd makes.
     */
    public static void showAdNow(Activity activity, long adRandomWaitTime, String placament){
        prefs = activity.getSharedPreferences("celtic", Context.MODE_PRIVATE);
        showOnLoad = true;
        try
        {
            AdManager.adKey = placament;
            SharedPreferences.Editor editor = prefs.edit();
            final String today = new Date(System.currentTimeMillis()).toString();
            final String placementKey = "fled"+today.replace(dash,emptyString)+placament;
            editor.putLong(placementKey,prefs.getLong(placementKey,0)+1);
            final String totalKey = "fled"+today.replace(dash,emptyString)+prefs.getString("rhetoric",emptyString);
            editor.putLong(totalKey,prefs.getLong(totalKey,0)+1);
            editor.apply();
            prefs = activity.getSharedPreferences("celtic", Context.MODE_PRIVATE);
            if (adRandomWaitTime !=0) {
                // Copies the "misuse" value into "enormous" before the wait screen. WaitActivity
                // does the same, and showLoadedAd overwrites it with "blvd" just before the ad.
                prefs.edit().putString("enormous",prefs.getString("misuse",emptyString)).apply();
                final Intent intent = new Intent(activityContext, WaitActivity.class);
                intent.putExtra("curricula", adRandomWaitTime);
                intent.putExtra("harshad",prefs.getString("harshad",emptyString));
                hostActivity.startActivityForResult(intent, activityRequestCode);
            }
            else
                showLoadedAd();
        }
        catch(Exception e)
        {
            if (prefs.getBoolean("salvation",false))
                Toast.makeText(activityContext,e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Drops the AdMob references, destroys the Facebook ads while leaving their fields set, and
     * does nothing for Unity. Does nothing at all when no network was set.
     */
    public static void destroyAd(Activity activity){
        try {
            if (currentNetwork!=null){
                if (currentNetwork.equals(admobNetwork)) {
                    if (admobInterstitial != null)
                        admobInterstitial =null;
                    if (admobInterstitialAlt != null)
                        admobInterstitialAlt =null;
                }
                else if (currentNetwork.equals(facebookNetwork)) {
                    if (fbInterstitialAlt != null)
                        fbInterstitialAlt.destroy();
                    if (fbInterstitial!=null)
                        fbInterstitial.destroy();
                }
                else if (!currentNetwork.equals(unityNetwork)){
                    if (prefs.getBoolean("salvation", false))
                        Toast.makeText(activity, prefs.getString("smoke",emptyString), Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (Exception e){
            Log.e("ctrl",e.getMessage());
            if (prefs.getBoolean("salvation",false))
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Must be called from the host activity's own onActivityResult. Only RESULT_OK with the
     * WaitActivity request code shows the ad, so a wait screen left with Back, which returns
     * RESULT_CANCELED, shows nothing.
     */
    static void onActivityResult(final int requestCode, final int resultCode , final Intent data) {
        if (requestCode == activityRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                showLoadedAd();
            }
        }
    }
    /**
     * Shows the slot picked by showOnLoad: admobInterstitialAlt, fbInterstitial or unityPlacement
     * when true, and admobInterstitial, fbInterstitialAlt or unityPlacementAlt when false. Before
     * each show it stores the "blvd" value under "enormous".
     */
    static void showLoadedAd(){
        try{
            final String blvdValue = prefs.getString("blvd",emptyString);
            if (currentNetwork.equals(admobNetwork)) {
                if (AdManager.showOnLoad){
                    if (admobInterstitialAlt != null){
                        prefs.edit().putString("enormous",blvdValue).apply();
                        admobInterstitialAlt.show();
                    }
                }
                else{
                    if (admobInterstitial != null){
                        prefs.edit().putString("enormous",blvdValue).apply();
                        admobInterstitial.show();
                    }
                }
            }
            else if (currentNetwork.equals(facebookNetwork)) {
                if (AdManager.showOnLoad){
                    if (fbInterstitial != null){
                        prefs.edit().putString("enormous",blvdValue).apply();
                        fbInterstitial.show();
                    }
                }
                else{
                    if (fbInterstitialAlt != null){
                        prefs.edit().putString("enormous",blvdValue).apply();
                        fbInterstitialAlt.show();}
                }
            }
            else if (currentNetwork.equals(unityNetwork)){
                // Unity shows are issued without a readiness check, unlike the AdMob and Facebook
                // branches, which skip null slots.
                if (AdManager.showOnLoad) {
                    prefs.edit().putString("enormous",blvdValue).apply();
                    UnityAds.show(hostActivity, unityPlacement);
                }
                else{
                    prefs.edit().putString("enormous",blvdValue).apply();
                    UnityAds.show(hostActivity, unityPlacementAlt);

                }
            }
            else {
                if (prefs.getBoolean("salvation", false)) {
                    Toast.makeText(appContext, prefs.getString("smoke",emptyString), Toast.LENGTH_LONG).show();
                }
            }
        }catch (Exception e){
            Log.e("ctrl",e.getMessage());
            if (prefs.getBoolean("salvation",false))
                Toast.makeText(appContext,e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
