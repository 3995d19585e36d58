// Stand-in for Google Play services auth, written for this app: the unrecoverable-failure exception
// of the stand-in GoogleAuthUtil.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {

    public GoogleAuthException(String message) {
        super(message);
    }
}
