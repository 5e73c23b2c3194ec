// Stand-in for Firebase Authentication's FirebaseUser, written from the app's calls: only the
// return type of FirebaseAuth.getCurrentUser(); no member is called.
package com.google.firebase.auth;

public abstract class FirebaseUser {
}
