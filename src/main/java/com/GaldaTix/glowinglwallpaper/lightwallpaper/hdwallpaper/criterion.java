/*
 * Shows eight entries whose texts all come from the "celtic" preferences, with each icon opening a
 * stored path through openStoreLink, and may start an interstitial load when the stored counters
 * and the staying41 settings allow it. onCreate reads the prefix, package and share-type strings
 * once into fields that the share menu action and openStoreLink use later. It writes its screen
 * state into the "enormous" preference, which earns compares in onResume to decide whether to stay
 * open. AdManager.init must run before the AdManager queries and the load.
 */
package com.GaldaTix.glowinglwallpaper.lightwallpaper.hdwallpaper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

/**
 * The string fields are filled in onCreate; openStoreLink and the share action read urlPrefix,
 * storePrefix, targetPackage and shareType, so they are only meaningful after onCreate has run.
 */
public class criterion extends Activity {
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    String openPlacement;
    String screenState;
    String defaultValue;
    String fairValue;
    String originalValue;
    String storePrefix;
    String urlPrefix;
    String targetPackage;
    String shareType;
    String researchedValue;

    /**
     * Closes this screen.
     * @param v the clicked view
     */
    public void exits(View v){
        finish();
    }
    /**
     * Passes every activity result straight to AdManager.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        AdManager.onActivityResult(requestCode,resultCode,data);
    }

    /**
     * Builds the screen from the stored strings, wires the link icons and may run the
     * configured AdManager action.
     * @param savedInstanceState saved state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fewer);
        // Closes the screen the same way exits does.
        Button button1=findViewById(R.id.jagamohana);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Every key is read from the private "celtic" file and defaults to the empty string, so a
        // missing key shows blank text or yields a bare prefix.
        prefs=getSharedPreferences("celtic",MODE_PRIVATE);
        defaultValue="";
        screenState=prefs.getString("knives", defaultValue);
        openPlacement=prefs.getString("plunge", defaultValue);

        urlPrefix=prefs.getString("strength", defaultValue);
        storePrefix=prefs.getString("rockville", defaultValue);
        fairValue=prefs.getString("fair", defaultValue);
        originalValue=prefs.getString("original", defaultValue);
        targetPackage=prefs.getString("widely", defaultValue);
        shareType=prefs.getString("giclee", defaultValue);
        researchedValue=prefs.getString("researched", defaultValue);

        // Records this screen's state under "enormous"; earns reads that key on its next resume to
        // decide whether to preload an ad or finish.
        criterion.this.getSharedPreferences("celtic", MODE_PRIVATE).edit().putString("enormous",screenState).apply();

        TextView tagLine=findViewById(R.id.immune);
        tagLine.setText(prefs.getString("aluminum",defaultValue));
        TextView headline=findViewById(R.id.curly);
        headline.setText(prefs.getString("communal",defaultValue));
        // Each of the eight entries follows one pattern: a headline from its own key, a title
        // shared through "nagaraj", and an icon whose click passes a per-entry path to
        // openStoreLink. The path is read from preferences at click time, not here.
        ImageView iconView1=findViewById(R.id.yagna);
        TextView title1=findViewById(R.id.yuval);
        title1.setText(prefs.getString("nagaraj",defaultValue));
        iconView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStoreLink(criterion.this,prefs.getString("sizeof", defaultValue));
            }
        });
        headline=findViewById(R.id.constructs);
        headline.setText(prefs.getString("diagnostic",defaultValue));
        iconView1=findViewById(R.id.mortal);
        title1=findViewById(R.id.recherche);
        title1.setText(prefs.getString("nagaraj",defaultValue));
        iconView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStoreLink(criterion.this,prefs.getString("presently", defaultValue));
            }
        });
        headline=findViewById(R.id.graphs);
        headline.setText(prefs.getString("saroj",defaultValue));
        iconView1=findViewById(R.id.home);
        title1=findViewById(R.id.switched);
        title1.setText(prefs.getString("nagaraj",defaultValue));
        iconView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStoreLink(criterion.this,prefs.getString("easton", defaultValue));
            }
        });
        headline=findViewById(R.id.emulation);
        headline.setText(prefs.getString("alex",defaultValue));
        iconView1=findViewById(R.id.wildcats);
        title1=findViewById(R.id.leisure);
        title1.setText(prefs.getString("nagaraj",defaultValue));
        iconView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStoreLink(criterion.this,prefs.getString("cardiology", defaultValue));
            }
        });
        headline=findViewById(R.id.couch);
        headline.setText(prefs.getString("elavarasan",defaultValue));
        iconView1=findViewById(R.id.embroidery);
        title1=findViewById(R.id.handheld);
        title1.setText(prefs.getString("nagaraj",defaultValue));
        iconView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStoreLink(criterion.this,prefs.getString("respondent", defaultValue));
            }
        });
        headline=findViewById(R.id.breaks);
        headline.setText(prefs.getString("match",defaultValue));
        iconView1=findViewById(R.id.suffix);
        title1=findViewById(R.id.across);
        title1.setText(prefs.getString("nagaraj",defaultValue));
        iconView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStoreLink(criterion.this,prefs.getString("nripa", defaultValue));
            }
        });
        headline=findViewById(R.id.error);
        headline.setText(prefs.getString("asserted",defaultValue));
        iconView1=findViewById(R.id.pussycat);
        title1=findViewById(R.id.chooses);
        title1.setText(prefs.getString("nagaraj",defaultValue));
        iconView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStoreLink(criterion.this,prefs.getString("cooper", defaultValue));
            }
        });
        headline=findViewById(R.id.crude);
        headline.setText(prefs.getString("falcon",defaultValue));
        iconView1=findViewById(R.id.duck);
        title1=findViewById(R.id.argus);
        title1.setText(prefs.getString("nagaraj",defaultValue));
        iconView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStoreLink(criterion.this,prefs.getString("asus", defaultValue));
            }
        });
        RelativeLayout mainLL = findViewById(R.id.mainLL);
        mainLL.setBackgroundColor(Color.BLACK);
        Gson gson= new Gson();
        // Gson returns null for an empty or absent "rage" value, so an empty collection replaces
        // it, and a null staying41 becomes empty, which copy turns into all-zero limits.
        String json=prefs.getString("rage", defaultValue);
        collection settings = gson.fromJson(json,collection.class);
        if(settings==null){
            settings=new collection();
        }
        if(settings.staying41==null){
            settings.staying41="";
        }
        // Must run before the show and click counts are queried and before setNetwork and
        // loadInterstitial below.
        AdManager.init(this);
        copy data=new copy(settings.staying41);
        // All five tests must pass, left to right: shows and clicks for this placement below the
        // configured limits, "premature" still 0, "uday" set, and AdManager's frequency check.
        // With an empty staying41 both limits are 0, so the first test fails unless the show count
        // is negative.
        if(AdManager.getShowCount(criterion.this,openPlacement)<data.showLimit
                &&AdManager.getClickCount(criterion.this,openPlacement)<data.clickLimit
                &&prefs.getLong("premature",0)<1&&prefs.getBoolean("uday",false)
                &&AdManager.shouldShowAd(criterion.this,openPlacement,data.startAfterAdRequest,data.freqAfterAdRequest,data.maxDailyAmount)){
            AdManager.setNetwork(data.network);
            AdManager.loadInterstitial(data.adUnitId,this,data.delayMs,openPlacement);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.janice, menu);

        return super.onCreateOptionsMenu(menu);
    }
    /**
     * Handles only the share item; every other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_share) {
            // Shares text built from the store prefix and this app's package name, with the MIME
            // type read from "giclee".
            Intent intent=new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, storePrefix+getPackageName());
            intent.setType(shareType);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

    /**
     * Opens the given path in the target package if it can handle it, otherwise with the store prefix.
     * @param context context used to start the activity
     * @param name path appended to the prefix
     */
    public void openStoreLink(Context context,String name){
        // Builds the view link as urlPrefix followed by name, for example prefix "p/" and name "x"
        // give "p/x", and lists every activity that can view it.
        Intent url=new Intent(Intent.ACTION_VIEW,Uri.parse(urlPrefix+name));
        PackageManager packageManager=context.getPackageManager();
        List<ResolveInfo> pkgAppsList = packageManager.queryIntentActivities(url, 0);
        boolean supported=false;
        for (ResolveInfo info : pkgAppsList) {
            // Only the first match in targetPackage is used; pinning its component makes the link
            // open in that package instead of a chooser or default handler.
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
        // Fallback when no activity of targetPackage can handle the link; an
        // ActivityNotFoundException from this start propagates to the caller.
        if(!supported){
            context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(storePrefix+name)));
        }
    }
}
