// Stand-in for Google Play services auth, written for this app: an auth failure the user can fix
// through the screen its Intent starts. The stand-in GoogleAuthUtil never throws it itself.
package com.google.android.gms.auth;

import android.content.Intent;

public class UserRecoverableAuthException extends GoogleAuthException {

    private final Intent intent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    /** A copy of the recovery Intent, or null when there is none. */
    public Intent getIntent() {
        return intent == null ? null : new Intent(intent);
    }
}
