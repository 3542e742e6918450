// Stand-in for Firebase's DatabaseError (firebase-database is not served by the registry): why a
// value could not be read from the settings file.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
