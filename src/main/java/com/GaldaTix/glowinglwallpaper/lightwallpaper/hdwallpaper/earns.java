/*
 * Runs a prompt screen with a rating bar: onCreate reads many strings and counters from the
 * "celtic" preferences, picks the prompt text, may hide the deny button, and may load or preload
 * interstitials using the staying31 and staying32 settings. Three click handlers share the
 * activity's fields: educated opens the app's store page, a stored link or criterion; biscuits
 * shows a preloaded ad or closes; worldcat closes. The "enormous" preference is written on create,
 * on destroy and before the stored link opens, and onResume compares it with stored values to
 * decide whether to preload again or finish. The "premature" and "hriday" counters persist across
 * launches and gate later prompts and ads.
 */
package com.GaldaTix.glowinglwallpaper.lightwallpaper.hdwallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class earns extends Activity {
    String fairValue;
    String vipinValue;
    String denyPlacement;
    String misuseValue;
    String rhetoricValue;
    String tiesValue;
    String trackerValue;
    String slideshowValue;
    String scanningValue;
    String urlPrefix;
    String storePrefix;
    String dynamicsValue;
    String originalValue;
    String openPlacement;
    String layakValue;
    String tamkinatValue;
    /**
     * Flags added to the stored-link intent in educated, parsed once in onCreate.
     */
    int intentFlags;
     String targetPackage;
     String blvdValue;
    long territoryCount, vamanaCount, sectorCount, donnaCount, snmpCount;
    String defaultValue;
    String enormousValue;
     String promValue;
    String relatedValue;
     String sergioValue;
    Button rateButton;
    Button denyButton;
    String westlifeValue;
    collection emptySettings;
    /**
     * Counts resumes of this instance; the first resume follows onCreate and is skipped in
     * onResume.
     */
    long resumeCount;
    /**
     * In-memory copies of the "premature" and "hriday" preferences, bumped together with them so
     * the tests in onCreate and educated stay in step.
     */
    long prematureCount;
    long hriddayCount;
     private InterstitialAd interstitialAd;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        AdManager.onActivityResult(requestCode,resultCode,data);
    }

    /**
     * Builds the screen from the stored strings, sets up the buttons and rating bar and may run
     * the configured AdManager actions.
     * @param savedInstanceState saved state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        this.resumeCount=0;
        emptySettings=new collection();
        prefs=getSharedPreferences("celtic",MODE_PRIVATE);
        enormousValue=prefs.getString("christy","");
        openPlacement=prefs.getString("faux","");
        denyPlacement=prefs.getString("breaker","");
        misuseValue=prefs.getString("misuse","");
        blvdValue=prefs.getString("blvd","");
        relatedValue=prefs.getString("related","");
        rhetoricValue=prefs.getString("rhetoric","");
        tiesValue=prefs.getString("ties","");
        trackerValue=prefs.getString("tracker","");
        targetPackage=prefs.getString("widely","");
        defaultValue="";
        layakValue=prefs.getString("layak", defaultValue);
        tamkinatValue=prefs.getString("tamkinat", defaultValue);
        westlifeValue=prefs.getString("westlife", defaultValue);
        promValue=prefs.getString("prom", defaultValue);
        slideshowValue=prefs.getString("slideshow",defaultValue);
        vipinValue=prefs.getString("vipin", defaultValue);
        dynamicsValue=prefs.getString("dynamics",defaultValue);

        urlPrefix=prefs.getString("strength",defaultValue);
        storePrefix=prefs.getString("rockville",defaultValue);
        fairValue=prefs.getString("fair",defaultValue);
        originalValue=prefs.getString("original",defaultValue);
        sergioValue=prefs.getString("sergio",defaultValue);
        scanningValue=prefs.getString("scanning",defaultValue);
        // "basanta", or "sergio" as its fallback, must hold a string Integer.parseInt accepts; an
        // empty or non-numeric value throws NumberFormatException and onCreate fails.
        intentFlags = Integer.parseInt(prefs.getString("basanta",sergioValue));

        // Stores this screen's own "enormous" value so that a later onResume that still finds it
        // keeps the screen open.
        earns.this.getSharedPreferences("celtic",MODE_PRIVATE).edit().putString("enormous",enormousValue).apply();

        Gson gson= new Gson();
        String json=prefs.getString("rage",defaultValue);
        // Unlike in criterion, the result is used without a null check, so "rage" must hold a JSON
        // object before this screen opens.
        collection settings = gson.fromJson(json,collection.class);
        territoryCount=prefs.getLong("territory",0);
        vamanaCount =prefs.getLong("vamana",0);
        sectorCount =prefs.getLong("sector",0);
        donnaCount =prefs.getLong("donna",0);
        snmpCount =prefs.getLong("snmp",0);
        prematureCount=prefs.getLong("premature",0);
        hriddayCount=prefs.getLong("hriday",0);
        setContentView(R.layout.daycare);
        rateButton=findViewById(R.id.gradual);
        rateButton.setText(prefs.getString("alagarasan",defaultValue));
        denyButton=findViewById(R.id.shout);
        denyButton.setText(prefs.getString("junk",defaultValue));


        rateButton.setOnClickListener(new educated(earns.this));
        denyButton.setOnClickListener(new biscuits(this));
        Button exitButton=findViewById(R.id.denoted);
        RatingBar ratingBar=findViewById(R.id.wolfe);
        ratingBar.setVisibility(View.GONE);
        exitButton.setOnClickListener(new worldcat(this));
        if(settings.staying31 ==null){
            settings.staying31 ="";
        }
        AdManager.init(this);
        copy data=new copy(settings.staying31);
        // Interstitial condition for the open placement from staying31: show and click limits,
        // "premature" 0, "uday" set and the frequency check.
        boolean show= AdManager.getShowCount(this,openPlacement) < data.showLimit
                &&AdManager.getClickCount(this,openPlacement)<data.clickLimit
                &&prefs.getLong("premature",0)<1&&prefs.getBoolean("uday",false)
                &&AdManager.shouldShowAd(this,openPlacement,data.startAfterAdRequest,data.freqAfterAdRequest,data.maxDailyAmount);

        // The short text without a rating bar is used once the rhetoric placement has shown an ad,
        // an interstitial is due, the store was already opened ("premature" at least 1) or the
        // deny button was hidden five times ("hriday" at least 5). Because show is part of this
        // test, the else branch always has show false, so replacing data there never affects the
        // load below.
        if( AdManager.getShowCount(this, rhetoricValue) !=0|| show ||prematureCount>=1|| hriddayCount >=5){
            ((TextView)findViewById(R.id.treats)).setText(prefs.getString("reversed",defaultValue));
        }else{
            ((TextView)findViewById(R.id.treats)).setText(prefs.getString("jeeves",defaultValue));
            ratingBar.setVisibility(View.VISIBLE);
            gson= new Gson();
            json=prefs.getString("rage",defaultValue);
            settings = gson.fromJson(json,collection.class);
            if(settings.staying32 ==null){
                settings.staying32 ="";
            }
            data=new copy(settings.staying32);
            // Hides the deny button when rhetoric has shown no ad (or "uday" is off), territory
            // plus vamana exceeds canine and cardboard equals the "scanning" value, or when sector
            // plus donna exceeds 15 with territory plus vamana above 1. Example: sector 10, donna
            // 6, territory 1 and vamana 1 give 16 and 2, so the button is hidden. cardboard must
            // be non-null whenever the first part is evaluated.
            if(((!prefs.getBoolean("uday",false)|| AdManager.getShowCount(this, rhetoricValue) ==0)
                    &&territoryCount+ vamanaCount >settings.canine
                    &&settings.cardboard.equals(scanningValue)
                    )||(
                            sectorCount + donnaCount >15
                                    &&territoryCount+ vamanaCount >1
                    )){
                findViewById(R.id.shout).setVisibility(View.GONE);
                Button button=findViewById(R.id.gradual);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                        button.getLayoutParams();
                // Drops the right alignment and centers the rate button, which is now alone on its
                // row.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,0);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
                button.setLayoutParams(layoutParams);
                editor=prefs.edit();
                // Each hiding increments "hriday" on disk and in memory; after five, the test
                // above takes its first branch on later launches and this path no longer runs.
                editor.putLong("hriday", prefs.getLong("hriday",0)+1);
                editor.apply();
                prefs=getSharedPreferences("celtic",MODE_PRIVATE);
                hriddayCount +=1;
            }
        }
        ((TextView)findViewById(R.id.francais)).setText(prefs.getString("qatadah",defaultValue));
        ((TextView)findViewById(R.id.baldev)).setText(prefs.getString("samir",defaultValue));
        // data still holds the staying31 settings here, because show being true skips the branch
        // that replaces it.
        if(show){
            AdManager.setNetwork(data.network);
            AdManager.loadInterstitial(data.adUnitId,this,data.delayMs, openPlacement);
        }

        if(settings.staying32 ==null){
            settings.staying32 ="";
        }
        // Preloads, without showing, an ad for the deny placement from staying32; the frequency
        // check is left to biscuits when the deny button is clicked.
        data=new copy(settings.staying32);
        show= AdManager.getShowCount(this,denyPlacement) <data.showLimit
                &&AdManager.getClickCount(this,denyPlacement)<data.clickLimit
                &&prefs.getLong("premature",0)<1&&prefs.getBoolean("uday",false);

        if(show){
            AdManager.setNetwork(data.network);
            AdManager.preloadAd(data.adUnitId,this,denyPlacement);
        }
    }
    @Override
    protected void onDestroy(){
        // Restores "enormous" to this screen's value as it closes.
        earns.this.getSharedPreferences("celtic",MODE_PRIVATE).edit().putString("enormous",enormousValue).apply();
        super.onDestroy();
    }
    @Override
    protected void onResume(){

        super.onResume();
        this.resumeCount+=1;

        // Runs only when this screen comes back to the front, for example after an ad, the store
        // page or criterion closes.
        if(this.resumeCount>1) {
            boolean show=false;
            // The value left under "enormous" decides the outcome, tested in this order: misuse
            // keeps the screen open, blvd keeps it only if AdManager's current key is the open
            // placement, and this screen's own value keeps it. Anything else, such as relatedValue
            // written before the stored link opened (unless it equals one of these), makes the
            // screen finish.
            if (earns.this.getSharedPreferences("celtic", MODE_PRIVATE).getString("enormous", "").equals(misuseValue)){
                show=true;
            } else if (earns.this.getSharedPreferences("celtic", MODE_PRIVATE).getString("enormous", "").equals(blvdValue)) {
                if (AdManager.adKey.equals(openPlacement)) {
                    show = true;
                }
            } else if (earns.this.getSharedPreferences("celtic", MODE_PRIVATE).getString("enormous", "").equals(enormousValue)){
                show=true;
            }
            if(show){
                Gson gson= new Gson();
                String json=prefs.getString("rage",defaultValue);
                collection settings = gson.fromJson(json,collection.class);
                if(settings.staying32 ==null){
                    settings.staying32 ="";
                }
                copy data=new copy(settings.staying32);
                // Re-checks the deny placement limits without the frequency check, then makes sure
                // a ready ad belongs to the deny placement: an ad preloaded for another placement
                // is destroyed and replaced, and a missing one is preloaded.
                if(AdManager.getShowCount(this,denyPlacement)<data.showLimit
                        &&AdManager.getClickCount(this,denyPlacement)<data.clickLimit
                        &&prefs.getLong("premature",0)<1&&prefs.getBoolean("uday",false)
                        ){
                    if (AdManager.isAdReady(this)){
                        if(!AdManager.preloadPlacement.equals(denyPlacement)) {
                            AdManager.destroyAd(this);
                            AdManager.setNetwork(data.network);
                            AdManager.preloadAd(data.adUnitId, this, denyPlacement);
                        }
                    } else {
                        AdManager.setNetwork(data.network);
                        AdManager.preloadAd(data.adUnitId, this, denyPlacement);
                    }
                }
            }
            // Both branches reset "enormous" to this screen's value, so the next resume starts
            // from the same state.
            if(!show){
                earns.this.getSharedPreferences("celtic",MODE_PRIVATE).edit().putString("enormous",enormousValue).apply();
                finish();
            }else{
                earns.this.getSharedPreferences("celtic",MODE_PRIVATE).edit().putString("enormous",enormousValue).apply();
            }
        }
    }

    /**
     * Click handler for the main button: opens this app's page, the stored link or the
     * criterion screen, depending on the stored counters and settings.
     */
    class educated implements View.OnClickListener{
        final earns outer;
        /**
         * Read when the listener is created in onCreate, so later changes to "rage" are not seen
         * on click; settings and its policing field must be non-null for the else branch.
         */
        collection settings= new Gson().fromJson(prefs.getString("rage",defaultValue),collection.class);
        educated(earns context){
            outer=context;
        }
        @Override
        public void onClick(View view) {
            // First-click path: while rhetoric has shown no ad, "premature" is 0 and "hriday" is
            // under 5, opens this app's own page through openStoreLink.
            if(AdManager.getShowCount(outer,rhetoricValue)==0&&prematureCount <1&& hriddayCount <5){
                try{
                    openStoreLink(outer,outer.getPackageName());
                    // The counter is bumped only after openStoreLink returns; while "premature"
                    // stays at 1 or more, every ad condition that needs it below 1 is false and
                    // the first-click path is skipped.
                    outer.editor=outer.prefs.edit();
                    outer.editor.putLong("premature",outer.prefs.getLong("premature",0)+1);
                    outer.editor.apply();
                    prefs=getSharedPreferences("celtic",MODE_PRIVATE);
                    outer.prematureCount+=1;
                } catch(ActivityNotFoundException anf){
                    outer.finish();
                }
            }else{
                // The stored link opens when territory plus vamana is even and policing matches
                // ties, or whenever policing matches tracker, ignoring case on policing only.
                // Example: counts 2 and 1 sum to 3, so only a tracker match opens it; otherwise
                // criterion starts.
                if(((territoryCount+ vamanaCount)%2==0&&settings.policing.toLowerCase().equals(tiesValue))||settings.policing.toLowerCase().equals(trackerValue)){
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fairValue+outer.prefs.getString("dreamy","")));
                    intent.addFlags(intentFlags);
                    try{
                        // Written before the link starts so that onResume, on return, finds
                        // relatedValue under "enormous".
                        earns.this.getSharedPreferences("celtic",MODE_PRIVATE).edit().putString("enormous",relatedValue).apply();
                        outer.startActivity(intent);
                    }
                    catch(ActivityNotFoundException anf){
                        outer.finish();
                    }
                }else{
                    outer.startActivity(new Intent(outer,criterion.class));
                }
            }
        }
    }
    /**
     * Deny button handler: shows the preloaded deny ad when every limit, the frequency check and
     * ad readiness pass, and otherwise closes the screen.
     */
    class biscuits implements View.OnClickListener{
        final earns outer;
        biscuits(earns context){

            outer=context;

        }
        @Override
        public void onClick(View view) {
            Gson gson= new Gson();
            String json=prefs.getString("rage",defaultValue);
            collection settings = gson.fromJson(json,collection.class);
            if(settings.staying32 ==null){
                settings.staying32 ="";
            }
            copy data=new copy(settings.staying32);
            if(AdManager.getShowCount(outer,denyPlacement)<data.showLimit
                    &&AdManager.getClickCount(outer,denyPlacement)<data.clickLimit
                    &&prefs.getLong("premature",0)<1&&prefs.getBoolean("uday",false)
                    &&AdManager.shouldShowAd(outer,denyPlacement,data.startAfterAdRequest,data.freqAfterAdRequest,data.maxDailyAmount)){
                if(AdManager.isAdReady(outer)){
                    AdManager.showAd(outer,data.delayMs,denyPlacement);
                }else{
                    outer.finish();
                }
            }else{
                outer.finish();
            }
        }
    }

    /**
     * Opens the given path in the target package if it can handle it, otherwise with the store prefix.
     */
    public void openStoreLink(Context context, String name){
        // Same lookup as criterion.openStoreLink: the first activity of targetPackage that can
        // view urlPrefix plus name is started directly, otherwise storePrefix plus name opens with
        // a plain view intent; an ActivityNotFoundException from that fallback reaches educated,
        // which finishes.
        Intent url=new Intent(Intent.ACTION_VIEW,Uri.parse(urlPrefix+name));
        PackageManager packageManager=context.getPackageManager();
        List<ResolveInfo> pkgAppsList = packageManager.queryIntentActivities(url, 0);
        boolean supported=false;
        for (ResolveInfo info : pkgAppsList) {
            if(info.activityInfo.applicationInfo.packageName.equals(targetPackage)){

                ActivityInfo activity = info.activityInfo;
                ComponentName name1 = new ComponentName(activity.applicationInfo.packageName, activity.name);

                url.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                url.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                url.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                url.setComponent(name1);

                context.startActivity(url);
                supported=true;
                break;
            }
        }
        if(!supported){
            context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(storePrefix+name)));
        }
    }
    /**
     * Exit button handler that only finishes the activity.
     */
    class worldcat implements View.OnClickListener{
        final earns outer;
        worldcat(earns context){

            outer=context;

        }
        @Override
        public void onClick(View view) {
            outer.finish();
        }
    }
}
