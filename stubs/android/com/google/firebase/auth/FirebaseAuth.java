// Stand-in for Firebase Authentication's FirebaseAuth, written from the app's calls (BaseActivity's
// logout): getInstance, getCurrentUser, signOut. No sign-in service is rebuilt: nobody ever signs
// in here, so getCurrentUser() always returns null and signOut() has nothing to clear.
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return null;
    }

    public void signOut() {
    }
}
