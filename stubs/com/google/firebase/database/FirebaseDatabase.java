// Stand-in for FirebaseDatabase (firebase-database is not served, and its server can't be had): the
// database is a JSON file named by the system property "firebase.settings" (default
// stubs/data/settings.json, relative to the working directory).
package com.google.firebase.database;

public class FirebaseDatabase {
    /** System property naming the JSON file that stands in for the database. */
    public static final String SETTINGS_PROPERTY = "firebase.settings";
    private static final String DEFAULT_SETTINGS = "stubs/data/settings.json";
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /** The location path ("key" or "parent/child") in the JSON file. */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(System.getProperty(SETTINGS_PROPERTY, DEFAULT_SETTINGS), path);
    }
}
