/*
 * Shows a gallery of bundled wallpaper images with a large preview, and lets the user set the
 * selected image as wallpaper, save it to Downloads or share it. On create it decodes a raw
 * resource into key/value strings in the "celtic" SharedPreferences, reads its settings from there
 * and resets per-launch counters and random rolls. It then settles an ad configuration: a
 * Gson-serialized collection kept locally under "rage" with a count under "wuar", checked against
 * the "timestamp" child of a Firebase node to decide whether to apply the local copy or fetch the
 * remote one. applyConfig uses that configuration to load an interstitial for slotThree and
 * preload a slotFour ad, which gallery scrolling and onResume later show or reload. Full-size
 * previews are decoded in a PreviewTask that the selection listener cancels and replaces.
 */
package com.GaldaTix.glowinglwallpaper.lightwallpaper.hdwallpaper;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class WallpaperChooserActivity extends Activity
        implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    String selectedName;
    String slotTwo;
    String fileBaseName;
    /**
     * Parsed from "rage" by applyConfig, showAdIfReady and getView; onResume reads whatever was
     * parsed last without parsing again.
     */
    collection currentConfig;
    collection newConfig;
    /**
     * Count saved with the local configuration under "wuar", or baseCount once defaults have been
     * written; compared with the remote "timestamp".
     */
    Long storedCount;
    /**
     * Number of ads triggered from getView this launch; while it is 0 the browsers threshold
     * applies, afterwards the peugeot threshold.
     */
    long adCheckCount;
    /**
     * Incremented by each onResume; the first resume, which follows onCreate, does no ad work.
     */
    long resumeCount;
    String denimValue;
    boolean previewDisabled;
    /**
     * Parsed from the "vinay" setting; the count written with default configurations and the
     * minimum stored count needed to apply a configuration when offline.
     */
    long baseCount;
    boolean dataLoaded;
    FirebaseDatabase database;
    Long remoteCount;
    DatabaseReference databaseRef;
    EntryHolder localState;
    SharedPreferences.Editor editor;
    EntryHolder remoteState;
    /**
     * Parsed from the same "vinay" string as baseCount; the upper bound of every random roll, and
     * also passed as the PNG quality in shareWallpaper.
     */
    int rollLimit;
    /**
     * Remembers which click asked for storage permission (1 save, 2 share) so
     * onRequestPermissionsResult can run it after the grant.
     */
    int pendingAction;
    SharedPreferences prefs;
    long maxCount;
    String testersValue;
    String slotThree;
    String slotSeven;
    String databasePath;
    String slotEight;
    String slotOne;
    String cacheDirName;
    String registeredValue;
    String slotSix;
    String startValue;
    String columnSuffix;
    String slotFour;
    String slotFive;
    int permissionRequestCode;
    String dateAddedColumn;
    String screenState;
    String wanderValue;
    String cacheExtension;
    String misuseValue;
    String batchId;
    String appealValue;
    String fileKey;
    String surfersValue;
    String emptyValue;
    String prasiddhiValue;
    String extension;
    String pathSeparator;
    String mimeColumn;
    String permalinkValue;
    String totalPart;
    String baseName;
    String resourceType;
    String chooserTitle;

    /**
     * Full-image and thumbnail resource ids, both indexed by gallery position; they are filled
     * independently from two string arrays.
     */
    private ArrayList<Integer> wallpaperIds;
    private ArrayList<Integer> thumbnailIds;
    private Gallery gallery;
    private ImageView previewView;
    private PreviewTask previewTask;
    private Bitmap currentPreview;
    /**
     * Random value in 1..rollLimit drawn once per launch and compared with the configuration's
     * madhusudan in applyConfig.
     */
    long randomRoll;
    /**
     * Counts getView calls since the last ad trigger; setupViews and each trigger reset it to 0.
     */
    int viewCounter = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumeCount = 0;
        adCheckCount = 0;


        // prefs must exist before loadEncodedSettings, which writes the decoded keys through an
        // editor taken from it.
        prefs = getSharedPreferences("celtic",MODE_PRIVATE);
        editor = prefs.edit();

        // Must run before the reads below, since they read keys this call inserts; apply() updates
        // the in-memory preferences at once, so the reads see them.
        loadEncodedSettings();

        // Default for every string read below; the "rage" check later compares against it to
        // detect a missing local configuration.
        emptyValue = "";

        registeredValue = prefs.getString("registered",emptyValue);
        appealValue = prefs.getString("sergio",emptyValue);
        permalinkValue = prefs.getString("permalink",emptyValue);
        slotOne = prefs.getString("breakdown",emptyValue);

        slotTwo = prefs.getString("deeptimoy",emptyValue);
        screenState = prefs.getString("chatter",emptyValue);
        slotThree = prefs.getString("guinea",emptyValue);

        slotFour = prefs.getString("ramanuja",emptyValue);
        wanderValue = prefs.getString("christy",emptyValue);
        slotFive = prefs.getString("faux",emptyValue);

        slotSix = prefs.getString("breaker",emptyValue);
        testersValue = prefs.getString("knives",emptyValue);
        slotSeven = prefs.getString("plunge",emptyValue);
        slotEight = prefs.getString("yankee",emptyValue);
        databasePath = prefs.getString("hits",emptyValue);

        surfersValue = prefs.getString("blvd",emptyValue);
        misuseValue = prefs.getString("misuse",emptyValue);

        batchId = prefs.getString("inherently",emptyValue);
        fileKey = prefs.getString("oprah",emptyValue);
        denimValue = prefs.getString("layak",emptyValue);
        fileBaseName = prefs.getString("tamkinat",emptyValue);
        cacheDirName = prefs.getString("shoulders",emptyValue);
        totalPart = prefs.getString("westlife",emptyValue);
        baseName = prefs.getString("researched",emptyValue);
        startValue = prefs.getString("prom",emptyValue);
        pathSeparator = prefs.getString("slideshow",emptyValue);
        cacheExtension = prefs.getString("vipin",emptyValue);
        extension = prefs.getString("dynamics",emptyValue);
        columnSuffix = prefs.getString("radiology",emptyValue);
        dateAddedColumn = prefs.getString("dryers",emptyValue);
        mimeColumn = prefs.getString("mpeg",emptyValue);
        prasiddhiValue = prefs.getString("scanning",emptyValue);
        resourceType = prefs.getString("conversion",emptyValue);
        chooserTitle = prefs.getString("neal",emptyValue);

        // A missing "vinay" or "stevens" key falls back to the registeredValue string; a
        // non-numeric value throws NumberFormatException out of onCreate.
        baseCount = Long.parseLong(prefs.getString("vinay",registeredValue));
        maxCount = Long.parseLong(prefs.getString("stevens",registeredValue));

        rollLimit = Integer.parseInt(prefs.getString("vinay",registeredValue));



        viewCounter =0;
        AdManager.init(this);


        // nextInt(rollLimit) gives 0..rollLimit-1, so with rollLimit 100 the roll is 1..100;
        // nextInt throws IllegalArgumentException if rollLimit is 0 or less.
        randomRoll = new Random().nextInt(rollLimit) + 1;

        editor = prefs.edit();
        editor.putString("enormous",screenState);

        // "snmp" counts launches and is incremented on every onCreate.
        long oldValue = prefs.getLong("snmp",0);
        long newValue = oldValue+1;
        editor.putLong("snmp",newValue);
        // Per-launch counters restart at 0; recordWallpaperSet increments "territory" and
        // recordWallpaperSaved increments "vamana".
        editor.putLong("territory",0l);
        editor.putLong("vamana",0l);
        editor.putLong("hriday",0l);



        // Each slot gets its own roll under "amount" plus the slot string; two slots with equal
        // strings share one key and the later roll wins.
        long amountRoll = new Random().nextInt(rollLimit) + 1;
        editor.putLong("amount"+slotOne,amountRoll);

        amountRoll = new Random().nextInt(rollLimit) + 1;
        editor.putLong("amount"+slotTwo,amountRoll);

        amountRoll = new Random().nextInt(rollLimit) + 1;
        editor.putLong("amount"+slotThree,amountRoll);

        amountRoll = new Random().nextInt(rollLimit) + 1;
        editor.putLong("amount"+slotFour,amountRoll);

        amountRoll = new Random().nextInt(rollLimit) + 1;
        editor.putLong("amount"+slotFive,amountRoll);

        amountRoll = new Random().nextInt(rollLimit) + 1;
        editor.putLong("amount"+slotSix,amountRoll);

        amountRoll = new Random().nextInt(rollLimit) + 1;
        editor.putLong("amount"+slotSeven,amountRoll);

        amountRoll = new Random().nextInt(rollLimit) + 1;
        editor.putLong("amount"+slotEight,amountRoll);

        // Ads start enabled each launch and applyConfig may switch "uday" off; "salvation", which
        // enables the error toasts, starts off and is set only when the configuration matches
        // batchId.
        editor.putBoolean("uday",true);
        editor.putBoolean("salvation",false);
        editor.putString("harshad",prefs.getString("threaded",emptyValue));

        // One apply commits every reset and roll above together.
        editor.apply();

        prefs = getSharedPreferences("celtic", MODE_PRIVATE);

        // Views are built before the configuration is settled; getView guards against a null
        // configuration, which occurs while "rage" is still empty.
        setupViews();

        //retrieve local data
        Gson gson = new Gson();
        String json = prefs.getString("rage",emptyValue);
        localState = new EntryHolder();
        storedCount =0l;
        // Only with a stored configuration is "wuar" read; otherwise storedCount stays 0.
        if (!json.equals(emptyValue))
        {
            localState.entries = gson.fromJson(json, collection.class);
            storedCount = prefs.getLong("wuar",0);
            localState.timestamp = storedCount;
        }

        //if stored data is 0 save new data to store local
        if (storedCount==0)
        {
            // Reached on first launch or when "wuar" was 0: defaults are written with count
            // baseCount, so with baseCount 5 both "wuar" and storedCount end up 5.
            saveLocalConfig();
            storedCount = baseCount;
        }



        //checking internet
        if (isNetworkAvailable()) {
            try
            {

                //checking services
                if (isPlayServicesAvailable(this)) {

                    remoteCount = null;

                    database = FirebaseDatabase.getInstance();
                    // The node path is databasePath followed by the "gangol" setting; only its
                    // "timestamp" child is read first, so the full node is downloaded only when
                    // counts differ.
                    databaseRef = database.getReference(databasePath+prefs.getString("gangol",emptyValue)).child("timestamp");

                    dataLoaded =false;
                    // The callbacks run later on the main thread, after onCreate has returned.
                    databaseRef.addListenerForSingleValueEvent(new ValueEventListener(){

                        public void onDataChange(DataSnapshot dataSnapshot){

                            dataLoaded = true;

                            // getValue gives null when the "timestamp" child is absent. The defaults
                            // are then pushed and treated as holding baseCount.
                            remoteCount = dataSnapshot.getValue(Long.class);

                            if (remoteCount==null)
                            {
                                saveRemoteConfig();
                                // After the defaults are pushed the remote count equals baseCount,
                                // which on a first launch also matches storedCount.
                                remoteCount = baseCount;
                            }


                            //calling apply here
                            if (remoteCount.equals(storedCount))
                            {
                                // Equal counts apply the local copy; a remote 999 also applies it
                                // when storedCount is at least baseCount; any other mismatch
                                // fetches the whole node. With baseCount 5 and stored 5, remote 7
                                // fetches and remote 999 applies.
                                applyConfig();
                            }
                            else if ((remoteCount==999) && (storedCount>=baseCount))
                            {
                                applyConfig();
                            }
                            else
                            {
                                fetchRemoteState();
                            }


                        }


                        // A failed read falls back to the same rule as being offline: apply the
                        // local copy only if storedCount reaches baseCount.
                        public void onCancelled(DatabaseError databaseError){
                            dataLoaded = true;

                            // This local prefs shadows the field inside the callback.
                            SharedPreferences prefs = getSharedPreferences("celtic",MODE_PRIVATE);
                            if (prefs.getBoolean("salvation",false))
                            {
                                Toast.makeText(WallpaperChooserActivity.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                            }


                            if (storedCount>=baseCount)
                            {
                                applyConfig();
                            }

                        }


                    });

                }
                else
                {
                    // Without Google Play services Firebase is not used; the local copy is applied
                    // under the offline rule.
                    SharedPreferences prefs = getSharedPreferences("celtic",MODE_PRIVATE);
                    if (prefs.getBoolean("salvation",false))
                    {
                        Toast.makeText(this, "logan", Toast.LENGTH_LONG).show();
                    }


                    if (storedCount>=baseCount)
                    {
                        applyConfig();
                    }

                }
            }
            catch (Exception ex)
            {
                // Any exception while setting up Firebase is handled with the same offline rule.
                SharedPreferences prefs = getSharedPreferences("celtic",MODE_PRIVATE);
                if (prefs.getBoolean("salvation",false))
                {
                    Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
                }


                if (storedCount>=baseCount)
                {
                    applyConfig();
                }

            }
        }
        else
        {
            if (storedCount>=baseCount)
            {
                applyConfig();
            }

        }
    }



    /**
     * The result arrives in onRequestPermissionsResult, which checks only the first grant.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, permissionRequestCode);
    }

    /**
     * Builds the default configuration from decoded settings and writes it to Firebase; parsing
     * throws NumberFormatException if any of the four numeric settings is empty or non-numeric.
     */
    private void saveRemoteConfig()
    {
        newConfig = new collection();

        // madhusudan is the roll threshold applyConfig checks, browsers and peugeot are the
        // getView ad thresholds.
        newConfig.madhusudan = Long.parseLong(prefs.getString("remix",emptyValue));
        newConfig.jasamit = 0;
        newConfig.browsers = Long.parseLong(prefs.getString("rajam",emptyValue));
        newConfig.peugeot = Long.parseLong(prefs.getString("dhevaneyan",emptyValue));
        newConfig.canine = Long.parseLong(prefs.getString("testify",emptyValue));

        newConfig.cardboard = prefs.getString("daylight",emptyValue);
        newConfig.policing = prefs.getString("villages",emptyValue);
        newConfig.sooner = prefs.getString("dreamy",emptyValue);
        // applyConfig compares augustine with batchId; a match turns on "salvation" and skips ad
        // loading.
        newConfig.augustine = fileKey;

        // All ad placement specs are left empty in the defaults.
        newConfig.staying11 = emptyValue;
        newConfig.staying12 = emptyValue;
        newConfig.staying21 = emptyValue;
        newConfig.staying22 = emptyValue;
        newConfig.staying31 = emptyValue;
        newConfig.staying32 = emptyValue;
        newConfig.staying41 = emptyValue;
        newConfig.staying42 = emptyValue;

        EntryHolder newStoredState = new EntryHolder();
        newStoredState.timestamp = baseCount;
        newStoredState.entries = newConfig;

        // setValue on the parent node replaces the whole node, "timestamp" included, with baseCount and
        // the defaults.
        database.getReference(databasePath+prefs.getString("gangol",emptyValue)).setValue(newStoredState);
    }

    /**
     * Same defaults as saveRemoteConfig, stored locally as JSON under "rage" with count baseCount
     * under "wuar"; both builders must stay in step so that first-launch local and remote copies
     * agree.
     */
    private void saveLocalConfig()
    {
        newConfig = new collection();

        newConfig.madhusudan = Long.parseLong(prefs.getString("remix",emptyValue));
        newConfig.jasamit = 0;
        newConfig.browsers = Long.parseLong(prefs.getString("rajam",emptyValue));
        newConfig.peugeot = Long.parseLong(prefs.getString("dhevaneyan",emptyValue));
        newConfig.canine = Long.parseLong(prefs.getString("testify",emptyValue));

        newConfig.cardboard = prefs.getString("daylight",emptyValue);
        newConfig.policing = prefs.getString("villages",emptyValue);
        newConfig.sooner = prefs.getString("dreamy",emptyValue);
        newConfig.augustine = fileKey;
        newConfig.staying11 = emptyValue;
        newConfig.staying12 = emptyValue;
        newConfig.staying21 = emptyValue;
        newConfig.staying22 = emptyValue;
        newConfig.staying31 = emptyValue;
        newConfig.staying32 = emptyValue;
        newConfig.staying41 = emptyValue;
        newConfig.staying42 = emptyValue;

        Gson gson = new Gson();

        // convert all relevant data into json for local states
        String json = gson.toJson(newConfig);
        editor.putLong("wuar",baseCount);
        editor.putString("rage",json);
        editor.apply();

        prefs = getSharedPreferences("celtic",MODE_PRIVATE);

    }

    /**
     * Reads the whole node into an EntryHolder, caches it locally and applies it; if the node is
     * absent nothing is cached or applied this launch.
     */
    private void fetchRemoteState() {
        database.getReference(databasePath+prefs.getString("gangol",emptyValue)).addListenerForSingleValueEvent(new ValueEventListener(){

            public void onDataChange(DataSnapshot dataSnapshot){

                // The node holds a "timestamp" and an "entries" child, the same shape
                // saveRemoteConfig writes.
                remoteState = dataSnapshot.getValue(EntryHolder.class);


                if (remoteState!=null)
                {
                    editor = prefs.edit();
                    Gson gson = new Gson();
                    // convert all relevant data into json for local states
                    String json = gson.toJson(remoteState.entries);
                    editor.putString("rage",json);
                    // Storing the remote "timestamp" makes the next launch's count comparison match,
                    // unless the remote node changes in the meantime.
                    editor.putLong("wuar",remoteState.timestamp);
                    editor.apply();

                    prefs = getSharedPreferences("celtic",MODE_PRIVATE);

                    applyConfig();

                }


            }


            public void onCancelled(DatabaseError databaseError){
                // Unlike the other failure paths, this toast is shown whatever "salvation" holds,
                // and no configuration is applied.
                Toast.makeText(WallpaperChooserActivity.this,"aqueous",Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Assumes "rage" holds a configuration. The roll check runs first: with madhusudan 70 and
     * rollLimit 100, rolls 71..100 turn ads off for the launch. A matching augustine skips all ad
     * loading; otherwise staying21 drives slotThree and staying22 drives slotFour.
     */
    private void applyConfig()
    {
        String json = prefs.getString("rage",emptyValue);
        Gson gson = new Gson();
        currentConfig = gson.fromJson(json,collection.class);



        if (randomRoll>currentConfig.madhusudan)
        {
            editor.putBoolean("uday",false);
            editor.apply();
            prefs = getSharedPreferences("celtic",MODE_PRIVATE);
        }
        // A null augustine in the parsed JSON throws NullPointerException here.
        if (currentConfig.augustine.equals(batchId))
        {
            editor.putBoolean("salvation",true);
            editor.apply();
            prefs = getSharedPreferences("celtic",MODE_PRIVATE);
        }
        else
        {
            // copy is built from the spec string, so a missing spec is turned into an empty one
            // first.
            if (currentConfig.staying21 == null) {
                currentConfig.staying21 = "";
            }
            copy config = new copy(currentConfig.staying21);

            long showCount = AdManager.getShowCount(this, slotThree);
            long clickCount = AdManager.getClickCount(this, slotThree);
            long rateCount = prefs.getLong("premature", 0);
            boolean adsEnabled = prefs.getBoolean("uday", false);

            // Ads load only while this placement's show and click counts are under the spec's
            // limits, "premature" is still 0 and "uday" is true.
            if (showCount < config.showLimit &&
                    clickCount < config.clickLimit &&
                    rateCount < 1 &&
                    adsEnabled) {

                // shouldShowAd applies the spec's start, frequency and daily maximum before the
                // interstitial is loaded with its delay.
                if (AdManager.shouldShowAd(this,slotThree, config.startAfterAdRequest, config.freqAfterAdRequest, config.maxDailyAmount)) {
                    AdManager.setNetwork(config.network);
                    AdManager.loadInterstitial(config.adUnitId, this, config.delayMs, slotThree);
                }
            }


            if (currentConfig.staying22 == null) {
                currentConfig.staying22 = "";
            }

            // The slotFour ad is only preloaded here; showAdIfReady and onResume decide when it is
            // shown or reloaded.
            copy config1 = new copy(currentConfig.staying22);

            long showCount1 = AdManager.getShowCount(this, slotFour);
            long clickCount1 = AdManager.getClickCount(this, slotFour);
            long rateCount1 = prefs.getLong("premature", 0);
            boolean adsEnabled1 = prefs.getBoolean("uday", false);

            if (showCount1 < config1.showLimit &&
                    clickCount1 < config1.clickLimit &&
                    rateCount1 < 1 &&
                    adsEnabled1) {

                AdManager.setNetwork(config1.network);
                AdManager.preloadAd(config1.adUnitId, this, slotFour);
            }



        }

    }

    /**
     * Only write access is checked; the request asks for read and write.
     */
    public boolean hasStoragePermission() {
        return (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Static setters let PreviewTask update the activity's preview state.
     */
    static void setPreviewTask(WallpaperChooserActivity activity, PreviewTask task) {
        activity.previewTask = task;
    }

    static void setCurrentPreview(WallpaperChooserActivity activity, Bitmap bitmap) {
        activity.currentPreview = bitmap;
    }

    /**
     * Streams the raw resource straight into setWallpaper; RESULT_OK and recordWallpaperSet happen
     * only if no IOException is thrown.
     */
    private void applyWallpaper(int position) {
        try {
            InputStream imageStream = getResources().openRawResource(
                    wallpaperIds.get(position));
            setWallpaper(imageStream);
            imageStream.close();
            setResult(RESULT_OK);

            recordWallpaperSet();

        } catch (IOException e) {
            Log.e("nomination", e.getMessage());
        }
    }

    /**
     * Parses "rage" again so a configuration fetched after launch is used, then shows the
     * preloaded slotFour ad only if every limit passes, shouldShowAd agrees and AdManager reports
     * an ad ready.
     */
    private void showAdIfReady() {
        String json = prefs.getString("rage", emptyValue);
        Gson gson = new Gson();
        currentConfig = gson.fromJson(json, collection.class);

        if (currentConfig.staying22 == null) {
            currentConfig.staying22 = "";

        }

        copy config = new copy(currentConfig.staying22);


        long showCount = AdManager.getShowCount(this, slotFour);
        long clickCount = AdManager.getClickCount(this, slotFour);
        long rateCount = prefs.getLong("premature", 0);
        boolean adsEnabled = prefs.getBoolean("uday", false);


        if (showCount < config.showLimit &&
                clickCount < config.clickLimit &&
                rateCount < 1 &&
                adsEnabled
                ) {
            if (AdManager.shouldShowAd(this,slotFour, config.startAfterAdRequest, config.freqAfterAdRequest, config.maxDailyAmount) && AdManager.isAdReady(this)) {
                AdManager.showAd(this, config.delayMs, slotFour);
            }

        }
    }


    /**
     * Resolves each name with getIdentifier and skips those returning 0, so a name missing from
     * only one array shifts positions between the two lists.
     */
    private void populateIds(Resources res, String pkg, int wallpapers, int thumbs) {
        String[] res_ids = res.getStringArray(wallpapers);
        for (String name : res_ids) {
            int resourceId = res.getIdentifier(name, resourceType, pkg);
            if (resourceId != 0)
                wallpaperIds.add(resourceId);
        }
        String[] thumbs_ids = res.getStringArray(thumbs);
        for (String name : thumbs_ids) {
            int resourceId = res.getIdentifier(name, resourceType, pkg);
            if (resourceId != 0)
                thumbnailIds.add(resourceId);
        }

    }


    /**
     * 24 is only the starting capacity; the lists grow with the arrays.
     */
    private void loadWallpaperIds() {
        thumbnailIds = new ArrayList<Integer>(24);
        wallpaperIds = new ArrayList<Integer>(24);

        String pkg = getApplication().getPackageName();
        Resources res = getResources();

        // horton names the full images and whichever the thumbnails; saveWallpaperToDownloads also
        // takes file names from horton by gallery position.
        populateIds(res, pkg, R.array.horton, R.array.whichever);
    }

    /**
     * Decodes the full wallpaper at a gallery position off the main thread and installs it in the
     * preview view.
     */
    class PreviewTask extends AsyncTask<Integer, Void, Bitmap> {
        WallpaperChooserActivity activity;
        BitmapFactory.Options decodeOptions;

        PreviewTask(WallpaperChooserActivity activity) {
            this.activity = activity;
            decodeOptions = new BitmapFactory.Options();
            // Decoding keeps full 32-bit colour without dithering; dithering and filtering are
            // switched on later at draw time.
            decodeOptions.inDither = false;
            decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * requestCancelDecode asks BitmapFactory to stop a decode in progress and sets mCancel,
         * which onPostExecute checks.
         */
        void cancelDecode() {
            decodeOptions.requestCancelDecode();
            this.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... args) {
            // A task cancelled before starting skips the decode.
            if (isCancelled()) return null;
            try {
                return BitmapFactory.decodeResource(
                        activity.getResources(),
                        activity.wallpaperIds.get(args[0]),
                        decodeOptions);
            } catch (OutOfMemoryError e) {
                // Out-of-memory on a large image yields null, which onPostExecute ignores, leaving
                // the old preview.
                return null;
            }

        }

        @Override
        protected void onPostExecute(Bitmap b) {
            if (b == null) return;

            // Only a result from a task that was neither cancelled nor asked to stop decoding
            // replaces the preview; stale bitmaps are recycled.
            if (!isCancelled() && !decodeOptions.mCancel) {
                // Help the GC
                if (activity.currentPreview != null) {
                    // The previous full-size bitmap is recycled before the new one is stored in
                    // currentPreview.
                    activity.currentPreview.recycle();
                }

                // Display preview with filtering and dithering enabled
                ImageView view = activity.previewView;
                view.setImageBitmap(b);
                WallpaperChooserActivity.setCurrentPreview(activity, b);
                Drawable preview = view.getDrawable();
                preview.setFilterBitmap(true);
                preview.setDither(true);
                view.postInvalidate();

                // Make sure we erase any reference to this task before leaving
                WallpaperChooserActivity.setPreviewTask(activity, null);
            } else {
                b.recycle();
            }
        }
    }

    /**
     * Copies the "adhesives" string to "samir", increments the per-launch "territory" and the
     * lifetime "sector" counters, then opens the earns activity.
     */
    public void recordWallpaperSet() {
        editor = prefs.edit();
        String message = prefs.getString("adhesives",emptyValue);

        editor.putString("samir",message);

        long oldValue = prefs.getLong("territory",0);
        long newValue = oldValue+1;
        editor.putLong("territory",newValue);

        oldValue = prefs.getLong("sector",0);
        newValue = oldValue+1;
        editor.putLong("sector",newValue);
        editor.apply();

        prefs = getSharedPreferences("celtic",MODE_PRIVATE);
        Intent myIntent = new Intent(WallpaperChooserActivity.this, earns.class);
        WallpaperChooserActivity.this.startActivity(myIntent);
    }

    /**
     * "samir" gets the "aleem" setting followed by the same name parts saveWallpaperToDownloads
     * uses for the file, so selectedName must already be set by that call.
     */
    public void recordWallpaperSaved() {
        editor = prefs.edit();
        String message = prefs.getString("aleem",emptyValue) + prefs.getString("heartbeat",emptyValue) + baseName + selectedName + totalPart + extension;

        editor.putString("samir",message);

        long oldValue = prefs.getLong("vamana",0);
        long newValue = oldValue+1;
        editor.putLong("vamana",newValue);


        // "donna" is never reset in the shown code, unlike "vamana".
        oldValue = prefs.getLong("donna",0);
        newValue = oldValue+1;
        editor.putLong("donna",newValue);

        editor.apply();

        prefs = getSharedPreferences("celtic",MODE_PRIVATE);
        Intent myIntent = new Intent(WallpaperChooserActivity.this, earns.class);
        WallpaperChooserActivity.this.startActivity(myIntent);
    }

    /**
     * metre sets the selected wallpaper, frequently saves it and cabernet shares it; on API 23 and
     * later save and share first need storage permission.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.metre:
                applyWallpaper(gallery.getSelectedItemPosition());
                break;
            case R.id.frequently:

                if (Build.VERSION.SDK_INT >= 23) {
                    if (hasStoragePermission()) {
                        if (saveWallpaperToDownloads(gallery.getSelectedItemPosition()))
                            recordWallpaperSaved();
                    } else {
                        // Recorded so the save runs once permission is granted.
                        pendingAction = 1;
                        requestStoragePermission();
                    }

                } else {
                    if (saveWallpaperToDownloads(gallery.getSelectedItemPosition()))
                        recordWallpaperSaved();

                }

                break;

            case R.id.cabernet:

                if (Build.VERSION.SDK_INT >= 23) {

                    if (hasStoragePermission()) {
                        shareWallpaper(gallery.getSelectedItemPosition());
                    } else {
                        pendingAction = 2;
                        requestStoragePermission();
                    }

                } else {
                    shareWallpaper(gallery.getSelectedItemPosition());

                }
                break;
        }
    }

    /**
     * Decodes the resource, re-encodes it as PNG in a cache subdirectory, then offers it through a
     * FileProvider URI in a share chooser; an IOException returns without sharing.
     */
    private void shareWallpaper(int pos) {
        InputStream rawStream = getResources().openRawResource(wallpaperIds.get(pos));
        Bitmap image = BitmapFactory.decodeStream(rawStream);
        try {
            rawStream.close();
            File cachePath = new File(this.getCacheDir(), cacheDirName);
            cachePath.mkdirs();
            // This path and the File built below must name the same file. This line joins with
            // pathSeparator, while File joins with its own separator.
            FileOutputStream stream = new FileOutputStream(cachePath + pathSeparator  + fileBaseName + totalPart + cacheExtension);
            // PNG is lossless, so the quality argument does not change the output.
            image.compress(Bitmap.CompressFormat.PNG, rollLimit, stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // Rebuilt as a File because FileProvider needs a File, not the string path used for
        // writing.
        File imagePath = new File(this.getCacheDir(), cacheDirName);
        File newFile = new File(imagePath, fileBaseName + totalPart + cacheExtension);
        // The authority must match the FileProvider declared in the manifest; getUriForFile throws
        // IllegalArgumentException if the file lies outside its configured paths.
        Uri contentUri = FileProvider.getUriForFile(this, "com.GaldaTix.glowinglwallpaper.lightwallpaper.hdwallpaper", newFile);

        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
            // The MIME type comes from the content resolver, which asks the FileProvider based on
            // the file extension.
            shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            startActivity(Intent.createChooser(shareIntent, chooserTitle));
        }
    }



    @Override
    protected void onDestroy() {

        // The ad is released before the activity is torn down.
        AdManager.destroyAd(this);

        super.onDestroy();
        // A running preview task is cancelled so its onPostExecute does not touch views of a
        // destroyed activity.
        if (previewTask != null && previewTask.getStatus() != AsyncTask.Status.FINISHED) {
            previewTask.cancel(true);
            previewTask = null;
        }
    }

    @Override
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        // Stops the decode for the previous selection before starting one for the new position, so
        // only the latest selection reaches the preview.
        if (previewTask != null && previewTask.getStatus() != AsyncTask.Status.FINISHED) {
            previewTask.cancelDecode();
        }
        if (!previewDisabled) {
            previewTask = (PreviewTask) new PreviewTask(this).execute(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }

    /**
     * Supplies thumbnail views to the gallery, and counts each view built to trigger ads during
     * scrolling.
     */
    private class ImageAdapter extends BaseAdapter {
        ImageAdapter(WallpaperChooserActivity context) {
            mActivity = context;
            mLayoutInflater = context.getLayoutInflater();
        }

        public int getCount() {
            return mActivity.thumbnailIds.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {


            // Counts every view built, recycled ones included, so this tracks thumbnails scrolled
            // past rather than distinct images.
            viewCounter++;


            String json = prefs.getString("rage",emptyValue);

            Gson gson = new Gson();

            currentConfig = gson.fromJson(json, collection.class);
            if (currentConfig!=null) {
                if (adCheckCount == 0) {

                    // With browsers 10 the first ad triggers once viewCounter reaches 16;
                    // afterwards with peugeot 8 each trigger needs 9 more views.
                    if ((viewCounter - 5) > currentConfig.browsers) {
                        mActivity.showAdIfReady();
                        viewCounter = 0;
                        // adCheckCount is zeroed only in onCreate, so the browsers threshold applies
                        // once per launch.
                        adCheckCount++;
                    }

                } else {
                    if (viewCounter > currentConfig.peugeot) {
                        mActivity.showAdIfReady();
                        viewCounter = 0;
                        adCheckCount++;
                    }
                }
            }


            ImageView image;
            // Recycles convertView when the gallery offers one instead of inflating a new view.
            if (convertView == null) {
                image = (ImageView) mLayoutInflater.inflate(
                        R.layout.setup, parent, false);
            } else {
                image = (ImageView) convertView;
            }

            int thumbRes = mActivity.thumbnailIds.get(position);
            image.setImageResource(thumbRes);
            Drawable thumbDrawable = image.getDrawable();
            if (thumbDrawable != null) {
                thumbDrawable.setDither(true);
            } else {
                Log.e("airsoft", String.format(
                        "audit",
                        thumbRes, position));
            }

            return image;
        }

        private LayoutInflater mLayoutInflater;
        private WallpaperChooserActivity mActivity;
    }

    /**
     * Refreshes prefs, counts resumes and, from the second resume on, reloads the slotFour ad
     * under the same limits applyConfig uses.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Read again because other activities started from here can change the same preferences.
        SharedPreferences prefs = getSharedPreferences("celtic",MODE_PRIVATE);
        this.prefs = prefs;
        boolean qualify = false;

        this.resumeCount = (this.resumeCount + 1);
        if (resumeCount>1) {

            if (resumeCount==2) {
                qualify = true;
            }
            if (resumeCount > 2) {
                qualify = true;
            }


            // currentConfig is the one last parsed by applyConfig, showAdIfReady or getView.
            if (qualify) {
                if (currentConfig.staying22 == null) {
                    currentConfig.staying22 = "";
                }

                copy config = new copy(currentConfig.staying22);
                long showCount = AdManager.getShowCount(this, slotFour);
                long clickCount = AdManager.getClickCount(this, slotFour);
                long rateCount = prefs.getLong("premature", 0);
                boolean adsEnabled = prefs.getBoolean("uday", false);
                if (showCount < config.showLimit &&
                        clickCount < config.clickLimit &&
                        rateCount < 1 &&
                        adsEnabled
                        ) {
                    // AdManager.destroyAd runs first only when AdManager.isAdReady is true and AdManager.preloadPlacement
                    // differs from slotFour.
                    if (AdManager.isAdReady(this)) {
                        // A ready ad for another placement, such as the slotThree interstitial, is
                        // destroyed and replaced by a slotFour preload; a ready slotFour ad is
                        // kept.
                        if (!AdManager.preloadPlacement.equals(slotFour)) {
                            AdManager.destroyAd(this);

                            AdManager.setNetwork(config.network);
                            AdManager.preloadAd(config.adUnitId, this, slotFour);
                        }


                    } else {
                        AdManager.setNetwork(config.network);
                        AdManager.preloadAd(config.adUnitId, this, slotFour);
                    }


                }

            }

            if (!qualify) {

                finish();
            }

        }




    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Check if permission was granted
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Re-runs the action that asked for permission, on the item selected now.
            if (pendingAction == 1) {
                if (saveWallpaperToDownloads(gallery.getSelectedItemPosition()))
                    recordWallpaperSaved();
            }

            if (pendingAction == 2) {
                shareWallpaper(gallery.getSelectedItemPosition());
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Passes activity results to AdManager.
        AdManager.onActivityResult(requestCode, resultCode, data);
    }




    /**
     * Loads resource ids before setting the adapter, since getCount and getView read thumbnailIds.
     */
    private void setupViews() {


        viewCounter = 0;


        setContentView(R.layout.sorted);
        loadWallpaperIds();
        setContentView(R.layout.sorted);
        gallery = findViewById(R.id.acrylic);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        // Selection callbacks wait until a fling stops, so previews are decoded only for the
        // position the gallery settles on.
        gallery.setCallbackDuringFling(false);

        findViewById(R.id.metre).setOnClickListener(this);


        findViewById(R.id.frequently).setOnClickListener(this);
        findViewById(R.id.cabernet).setOnClickListener(this);


        previewView = findViewById(R.id.degrees);
    }

    /**
     * Repeats the key by doubling until it is at least as long as the message, xors each pair of
     * chars and writes each result as lowercase hex padded to two digits; for example 'a' (0x61)
     * xor 'b' (0x62) gives "03". Results above 0xFF produce more than two digits.
     */
    private static String xorEncode(final String message, final String keyStr) {
        String encoded = "";
        String newKey = keyStr;
        while (newKey.length() < message.length()) {
            newKey += newKey;
        }
        for (int k = 0; k < message.length(); k++) {
            String encodedStr = Integer.toHexString(
                    (Integer.valueOf(message.charAt(k)) ^ Integer.valueOf(newKey
                            .charAt(k)))).toString();
            if (encodedStr.length() < 2) {
                encodedStr = "0" + encodedStr;
            }
            if (k == 0) {
                encoded = encodedStr;
            } else {
                encoded += encodedStr;
            }
        }
        return encoded;
    }

    /**
     * Inverse of xorEncode for two-digit output: each hex pair is xored with the key char at half
     * its index, so "03" with key "b" gives 'a'; an odd-length input throws
     * StringIndexOutOfBoundsException.
     */
    private static String xorDecode(String input, String key) {
        StringBuilder output = new StringBuilder();
        String newkey = key;
        while (newkey.length() < input.length() / 2) {
            newkey += newkey;

        }
        for (int i = 0; i < input.length(); i += 2) {
            int decode = Integer.parseInt(input.substring(i, i + 2), 16);
            char decodeChar = (char) (decode ^ newkey.charAt(i / 2));
            output.append(Character.toString(decodeChar));
        }
        return output.toString();
    }

    /**
     * Reads the raw resource, decodes it with a key that is itself derived by xorEncode from two
     * literals, and stores each line's quoted key/value pair in prefs; always returns the empty
     * string.
     */
    private String loadEncodedSettings() {
        BufferedReader input = null;
        try {
            InputStream instream = getResources().openRawResource(
                    R.raw.musheer);
            input = new BufferedReader(new InputStreamReader(instream));

            // read the whole encoded resource in one go
            char[] tmp = new char[instream.available()];
            input.read(tmp);
            input.close();
            String line = new String(tmp);
            // The key is a hex string twice as long as the first literal.
            String key = xorEncode(
                    "com.GaldaTix.glowinglwallpaper.lightwallpaper.hdwallpapergoogle",
                    "repapllawdh.repapllawthgil.repapllawlgniwolg.repapllaWnoeN.moc");
            String outS = xorDecode(line, key);

            editor = prefs.edit();

            // each line holds a quoted key and a quoted value
            String [] lines  = outS.split("\n");
            for (int i = 0; i < lines.length; i++) {

                String lineStr = lines[i];
                // Splitting a line of the form "key" "value" on quotes gives an empty string, key,
                // separator, value, so entries 1 and 3 are stored; lines with fewer than four
                // parts are skipped.
                String [] replacePart = lineStr.split("\"");
                if (replacePart.length > 3) {
                    editor.putString(replacePart[1], replacePart[3]);
                }

            }

            editor.apply();

            prefs = getSharedPreferences("celtic",MODE_PRIVATE);

        } catch (IOException e) {
            // print to LogCat if something goes wrong
            Log.e("ContentValues", e.getMessage());
        } finally {
            // clean up after ourselves
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    Log.e("ContentValues", e.getMessage());
                }
            }
        }
        return "";
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }


    /**
     * Copies the raw bytes of the selected resource into public Downloads under a name built from
     * decoded settings and the horton name; returns false on IOException, so the caller records
     * nothing.
     */
    private boolean saveWallpaperToDownloads(int position) {
        // Create a bitmap from the image at the specified position


        InputStream wallpaperStream = getResources().openRawResource(wallpaperIds.get(position));
        Bitmap wallpaperBitmap = BitmapFactory.decodeStream(wallpaperStream);

        // Get the file name based on the position
        String[] wallpaperNames = getResources().getStringArray(R.array.horton);
        // Sets the name recordWallpaperSaved later reads.
        selectedName = wallpaperNames[position];


        String downloadsPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        // The file name is the "heartbeat" setting, baseName, the image name, totalPart and
        // extension, joined to the Downloads path with pathSeparator.
        String filePath = downloadsPath + pathSeparator + prefs.getString("heartbeat",emptyValue) + baseName + selectedName + totalPart + extension;

        File fileToSave = new File(filePath);
        // The resource is found again by name, so the saved file keeps the resource's original
        // bytes rather than a re-encoded bitmap.
        InputStream inputStream = getResources().openRawResource(getResources().getIdentifier(selectedName, resourceType, getPackageName()));


        try {
            wallpaperStream.close();
            copyStream(inputStream, fileToSave);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;




    }




    /**
     * Copies in 1 KB chunks until read returns 0 or less, closes both streams in finally, and
     * registers the file with MediaStore only if the copy completed without an exception.
     */
    public void copyStream(InputStream input, File to) throws IOException {
        File parentPath = to.getParentFile();
        parentPath.mkdirs(); // ensure that directory is created!
        to.createNewFile(); // needs to make a file for the output stream!!
        // Saving the same name again replaces the existing file.
        FileOutputStream out = new FileOutputStream(to);

        byte[] buffer = new byte[1024];
        int c;

        try {
            while ((c = input.read(buffer)) > 0) {
                out.write(buffer, 0, c);
            }
        } finally {
            input.close();
            out.close();
        }

        insertMediaEntry(to);
    }

    private void insertMediaEntry(File to) {
        ContentValues values = new ContentValues();
        values.put(this.baseName + columnSuffix, to.getAbsolutePath());
        values.put(mimeColumn, fileBaseName + "/*");
        values.put(dateAddedColumn, System.currentTimeMillis());
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Returns true if the path already exists, even as a plain file, or mkdirs created it; a
     * failure is logged.
     */
    public static boolean ensureDirectory(String path) {
        boolean success = true;
        File file = new File(path);

        if (!file.exists()) {
            success = file.mkdirs();
        }

        if (!success) {
            Log.e("quamar :: ", "chithayu");
        }

        return success;
    }

    public boolean isPlayServicesAvailable(Context context) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(context);
        // Any status other than SUCCESS, an update-required status included, counts as
        // unavailable.
        if(result != ConnectionResult.SUCCESS) {

            return false;
        }

        return true;
    }
}
