/*
 * Holds one public static string tag that is not final, so any code can reassign it.
 */
package com.norlalio;

public class SupportLib {
    public static String DEBUG_TAG = "Support Debug";
}
