// Stand-in for FirebaseApp (firebase is not served by the registry): there is no Firebase project
// here, so initializeApp only hands back the one default app.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static final FirebaseApp DEFAULT = new FirebaseApp();

    private FirebaseApp() {
    }

    public static FirebaseApp initializeApp(Context context) {
        return DEFAULT;
    }
}
