// Stand-in for Google Play services, written for this app: the outcome code of a stand-in call,
// with a readable toString such as "Status{statusCode=SIGN_IN_CANCELLED}".
package com.google.android.gms.common.api;

public final class Status {

    public static final int SUCCESS = 0;
    public static final int SIGN_IN_FAILED = 12500;
    public static final int SIGN_IN_CANCELLED = 12501;

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        // Only code 0 counts as success here, while the real Status.isSuccess also accepts
        // negative codes such as SUCCESS_CACHE (-1).
        return statusCode == SUCCESS;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + codeName(statusCode) + "}";
    }

    private static String codeName(int code) {
        switch (code) {
            case SUCCESS:
                return "SUCCESS";
            case SIGN_IN_FAILED:
                return "SIGN_IN_FAILED";
            case SIGN_IN_CANCELLED:
                return "SIGN_IN_CANCELLED";
            default:
                return "unknown status code: " + code;
        }
    }
}
