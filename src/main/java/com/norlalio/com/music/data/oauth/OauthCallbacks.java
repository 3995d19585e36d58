/*
 * OauthHandler calls at most one of these per fetch.
 */
package com.norlalio.com.music.data.oauth;

import com.google.android.gms.auth.UserRecoverableAuthException;

/**
 * The outcomes of an OauthHandler token fetch.
 */
public interface OauthCallbacks {

    void tokenSuccessful(String token);

    void tokenError(String error);

    void startSignInActivity(UserRecoverableAuthException e);
}
