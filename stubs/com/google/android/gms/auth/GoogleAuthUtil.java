// Stand-in for Google Play services auth, written for this app. Instead of asking Google for an
// OAuth token, getToken makes up "standin." + the account name; the app's YouTube stand-in server
// maps tokens of that form to the catalogue user with that e-mail. Like the real call it is
// blocking-style and refuses the main thread.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.content.Context;
import android.os.Looper;

import java.io.IOException;

public final class GoogleAuthUtil {

    private static final String TOKEN_PREFIX = "standin.";

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, Account account, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Calling this from your main thread can lead to deadlock");
        }
        if (account == null || account.name == null || account.name.isEmpty()) {
            throw new GoogleAuthException("BadUsername: no account name");
        }
        if (scope == null || scope.trim().isEmpty()) {
            throw new GoogleAuthException("Unknown scope: " + scope);
        }
        return TOKEN_PREFIX + account.name;
    }
}
