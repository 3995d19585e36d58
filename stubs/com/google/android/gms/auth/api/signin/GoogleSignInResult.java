// Stand-in for Google Sign-In (play-services-auth), written for this app: the outcome of a sign-in,
// either an account with a SUCCESS status or no account with a failure status.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

public class GoogleSignInResult {

    private final GoogleSignInAccount account;
    private final Status status;

    public GoogleSignInResult(GoogleSignInAccount account, Status status) {
        this.account = account;
        this.status = status;
    }

    public boolean isSuccess() {
        // This also requires an account, unlike the real GoogleSignInResult, whose isSuccess looks
        // only at the status.
        return account != null && status != null && status.isSuccess();
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }

    public Status getStatus() {
        return status;
    }
}
