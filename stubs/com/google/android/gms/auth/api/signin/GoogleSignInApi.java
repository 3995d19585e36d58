// Stand-in for Google Sign-In (play-services-auth), written for this app: the sign-in entry points
// reached through Auth.GoogleSignInApi. The stand-in signs in by picking one of the device's
// "com.google" accounts in StandInAccountPickerActivity.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

public interface GoogleSignInApi {

    /** An explicit Intent for StandInAccountPickerActivity; works on a client that never connected. */
    Intent getSignInIntent(GoogleApiClient client);

    /** Never null: a failure (isSuccess false) when data is null or carries no account name. */
    GoogleSignInResult getSignInResultFromIntent(Intent data);

    /** Never throws, connected client or not, on any thread. */
    Status signOut(GoogleApiClient client);
}
