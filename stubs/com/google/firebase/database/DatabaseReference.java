// Stand-in for Firebase's DatabaseReference (firebase-database is not served, and its server can't be
// had): reads the value at its path from the JSON settings file and gives it to the listener on the
// main Looper; a missing file, bad JSON or an absent key gives onCancelled instead. The file does not
// change while the app runs, so a value listener hears once, like a single-value one.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DatabaseReference {
    private final String settingsFile;
    private final String path;

    DatabaseReference(String settingsFile, String path) {
        this.settingsFile = settingsFile;
        this.path = path;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        deliver(listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        deliver(listener);
    }

    private void deliver(ValueEventListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            Object value = toPlain(read());
            DataSnapshot snapshot = new DataSnapshot(value);
            main.post(() -> listener.onDataChange(snapshot));
        } catch (IOException | JSONException e) {
            DatabaseError error = new DatabaseError("cannot read '" + path + "' from " + settingsFile + ": " + e);
            main.post(() -> listener.onCancelled(error));
        }
    }

    /** The JSON value at path ("a/b" walks into objects). */
    private Object read() throws IOException, JSONException {
        String text = new String(Files.readAllBytes(Paths.get(settingsFile)), StandardCharsets.UTF_8);
        Object node = new JSONObject(text);
        for (String key : path.split("/")) {
            if (key.isEmpty()) {
                continue;
            }
            if (!(node instanceof JSONObject) || !((JSONObject) node).has(key)) {
                throw new JSONException("no value there");
            }
            node = ((JSONObject) node).get(key);
        }
        if (node == JSONObject.NULL) {
            throw new JSONException("no value there");
        }
        return node;
    }

    /** JSON values as Firebase hands them out: whole numbers as Long, objects as Map, arrays as List. */
    private static Object toPlain(Object node) throws JSONException {
        if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toPlain(object.get(key)));
            }
            return map;
        }
        if (node instanceof JSONArray) {
            JSONArray array = (JSONArray) node;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toPlain(array.get(i)));
            }
            return list;
        }
        if (node == JSONObject.NULL) {
            return null;
        }
        if (node instanceof Integer || node instanceof Long) {
            return ((Number) node).longValue();
        }
        return node;
    }
}
