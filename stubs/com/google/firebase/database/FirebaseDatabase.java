// Replacement for the Firebase Realtime Database client: one tree of Gson nodes kept in memory for
// the process, instead of a server.
package com.google.firebase.database;

import com.google.gson.JsonObject;

import java.util.Collections;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();
    /** Holds the root node under the empty name, so that every path has a parent object. */
    final JsonObject tree = new JsonObject();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, Collections.singletonList("")).child(path);
    }
}
