// Stand-in for the Fabric SDK, written for this app: the base type of the kits passed to
// Fabric.with. The stand-in kits have nothing to start.
package io.fabric.sdk.android;

/**
 * Fabric's Kit has abstract methods to implement; this has none.
 */
public abstract class Kit {
}
