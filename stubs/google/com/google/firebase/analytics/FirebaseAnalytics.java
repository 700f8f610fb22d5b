// Stand-in for Firebase's FirebaseAnalytics: an instance that records nothing.
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics {

    private FirebaseAnalytics() {}

    public static FirebaseAnalytics getInstance(Context context) {
        // A new object is made on each call in this stub, while Firebase returns one shared
        // instance.
        return new FirebaseAnalytics();
    }
}
