// Stand-in for Google Sign-In (play-services-auth), written for this app: the signed-in account,
// which is the "com.google" account picked in StandInAccountPickerActivity.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

public class GoogleSignInAccount {

    private final Account account;

    public GoogleSignInAccount(Account account) {
        this.account = account;
    }

    public Account getAccount() {
        return account;
    }
}
