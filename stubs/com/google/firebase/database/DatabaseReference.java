// Replacement for the Firebase Realtime Database reference: a path into FirebaseDatabase's tree.
// setValue replaces the node (null removes it), and a single value event answers on the main
// thread with the node's value at that time.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps data only in this process's memory, unlike Firebase, which syncs it with a server;
 * setValue returns nothing here, whereas Firebase returns a Task.
 */
public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String name : pathString.split("/")) {
            if (!name.isEmpty())
                childPath.add(name);
        }
        return new DatabaseReference(database, childPath);
    }

    public void setValue(Object value) {
        JsonElement node = new Gson().toJsonTree(value);
        synchronized (database) {
            JsonObject parent = database.tree;
            for (String name : path.subList(0, path.size() - 1)) {
                if (!(parent.get(name) instanceof JsonObject))
                    parent.add(name, new JsonObject());
                parent = parent.getAsJsonObject(name);
            }
            String name = path.get(path.size() - 1);
            if (node.isJsonNull())
                parent.remove(name);
            else
                parent.add(name, node);
        }
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Never calls onCancelled, unlike Firebase, which does when a read is denied.
                listener.onDataChange(new DataSnapshot(read()));
            }
        });
    }

    private JsonElement read() {
        synchronized (database) {
            JsonElement node = database.tree;
            for (String name : path) {
                if (!(node instanceof JsonObject))
                    return null;
                node = ((JsonObject) node).get(name);
            }
            return node == null ? null : node.deepCopy();
        }
    }
}
