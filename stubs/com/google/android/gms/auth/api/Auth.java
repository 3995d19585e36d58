// Stand-in for Google Sign-In (play-services-auth), written for this app. GoogleSignInApi signs in
// through StandInAccountPickerActivity instead of Google's account chooser and reads the picked
// account back from the result Intent; signOut has nothing to revoke and only logs.
package com.google.android.gms.auth.api;

import android.accounts.Account;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.StandInAccountPickerActivity;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

public final class Auth {

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API =
            new Api<GoogleSignInOptions>("Auth.GOOGLE_SIGN_IN_API");

    public static final GoogleSignInApi GoogleSignInApi = new StandInSignInApi();

    private Auth() {
    }

    private static final class StandInSignInApi implements GoogleSignInApi {

        private static final String TAG = "GoogleSignInApi";

        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            // Opens the local account picker, unlike the real API, whose Intent starts Google's
            // own sign-in screen.
            return new Intent(client.getContext(), StandInAccountPickerActivity.class);
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            if (data == null || !data.hasExtra(StandInAccountPickerActivity.EXTRA_ACCOUNT_NAME)) {
                return new GoogleSignInResult(null, new Status(Status.SIGN_IN_CANCELLED));
            }
            String name = data.getStringExtra(StandInAccountPickerActivity.EXTRA_ACCOUNT_NAME);
            if (name == null || name.isEmpty()) {
                return new GoogleSignInResult(null, new Status(Status.SIGN_IN_FAILED));
            }
            Account account = new Account(name, StandInAccountPickerActivity.ACCOUNT_TYPE);
            return new GoogleSignInResult(new GoogleSignInAccount(account), new Status(Status.SUCCESS));
        }

        @Override
        public Status signOut(GoogleApiClient client) {
            // Only logs and returns success at once, whereas the real signOut returns a
            // PendingResult and clears the signed-in account.
            Log.d(TAG, "signOut (stand-in, nothing to revoke)");
            return new Status(Status.SUCCESS);
        }
    }
}
