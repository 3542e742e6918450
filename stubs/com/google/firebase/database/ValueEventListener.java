// Stand-in for Firebase's ValueEventListener (firebase-database is not served by the registry): gets
// the value at a DatabaseReference's path, or why it could not be read.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
