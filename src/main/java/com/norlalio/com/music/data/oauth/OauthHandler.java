/*
 * Creating the object is the whole request: the constructor starts an AsyncTask that calls
 * GoogleAuthUtil.getToken for the YouTube scope. The worker keeps any failure text in a field, and
 * onPostExecute reads that field to choose the callback.
 */
package com.norlalio.com.music.data.oauth;

import android.accounts.Account;
import android.os.AsyncTask;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.norlalio.com.music.app.App;

/**
 * Fetches a YouTube OAuth token for the account as soon as it is made, off the main thread. The
 * token or the error reaches the callbacks on the main thread; a recoverable error reaches
 * startSignInActivity from the worker.
 */
public class OauthHandler {

    private static final String SCOPE = "oauth2:https://www.googleapis.com/auth/youtube";

    public OauthHandler(final Account account, final OauthCallbacks callbacks) {
        new AsyncTask<Void, Void, String>() {
            // Set in doInBackground and read in onPostExecute, which AsyncTask runs after the
            // worker returns.
            private String error;

            @Override
            protected String doInBackground(Void... params) {
                try {
                    return GoogleAuthUtil.getToken(App.getInstance(), account, SCOPE);
                } catch (UserRecoverableAuthException e) {
                    // This path leaves error null and returns null, so onPostExecute calls nothing
                    // more.
                    callbacks.startSignInActivity(e);
                } catch (Exception e) {
                    // String.valueOf turns a null message into the text "null", so every other
                    // exception still reaches tokenError.
                    error = String.valueOf(e.getMessage());
                }
                return null;
            }

            @Override
            protected void onPostExecute(String token) {
                if (token != null) {
                    callbacks.tokenSuccessful(token);
                } else if (error != null) {
                    callbacks.tokenError(error);
                }
            }
        }.execute();
    }
}
