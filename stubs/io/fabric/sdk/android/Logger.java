// Stand-in for the Fabric SDK, written for this app: the logger returned by Fabric.getLogger. The
// stand-in implementation writes to android.util.Log.
package io.fabric.sdk.android;

/**
 * Fabric's Logger declares every log level; this has only d.
 */
public interface Logger {

    void d(String tag, String msg);
}
