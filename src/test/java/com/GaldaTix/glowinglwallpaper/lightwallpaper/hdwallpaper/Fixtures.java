package com.GaldaTix.glowinglwallpaper.lightwallpaper.hdwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Shared steps of the tests: the remote node, the launch and the app's preferences. */
final class Fixtures {
    /** The remote node: the settings "hits" + "gangol". */
    static final String REMOTE = "wallpapers/main";

    private Fixtures() {
    }

    /** The database replacement lives for the process: each test starts with an empty tree. */
    static void clearRemote() {
        FirebaseDatabase.getInstance().getReference("").setValue(null);
    }

    /** A remote config like the pushed defaults, which a test then changes. */
    static collection config() {
        collection config = new collection();
        config.madhusudan = 100;
        config.browsers = 10;
        config.peugeot = 8;
        config.canine = 3;
        config.cardboard = "rate";
        config.policing = "apps";
        config.sooner = "Wallpaper+Studio";
        config.augustine = "release";
        return config;
    }

    static void seedRemote(long count, collection config) {
        EntryHolder holder = new EntryHolder();
        holder.timestamp = count;
        holder.entries = config;
        FirebaseDatabase.getInstance().getReference(REMOTE).setValue(holder);
    }

    static EntryHolder remote() {
        final EntryHolder[] value = new EntryHolder[1];
        FirebaseDatabase.getInstance().getReference(REMOTE).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue(EntryHolder.class);
            }

            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return value[0];
    }

    /** Starts the launcher activity; its preview decodes in line. */
    static WallpaperChooserActivity launch() {
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        WallpaperChooserActivity activity = Robolectric.buildActivity(WallpaperChooserActivity.class).setup().get();
        idle();
        return activity;
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("celtic", Context.MODE_PRIVATE);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
