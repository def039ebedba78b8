/*
 * Stand-in for Firebase Authentication (com.google.firebase.auth.FirebaseAuth), which cannot be
 * reached here. Replacement for the library, not its code: this app only signs out, which is
 * logged.
 */
package com.google.firebase.auth;

import android.util.Log;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public void signOut() {
        Log.i("FirebaseAuth", "signOut");
    }
}
