// Stand-in for Firebase's DataSnapshot (firebase-database is not served by the registry): the value
// read at one path of the settings file.
package com.google.firebase.database;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** String, Long, Double, Boolean, Map&lt;String, Object&gt; or List&lt;Object&gt;, as Firebase gives. */
    public Object getValue() {
        return value;
    }
}
