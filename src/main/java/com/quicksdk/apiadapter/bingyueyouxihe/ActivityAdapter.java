/*
 * Holds the one log tag that the channel adapter's classes share, such as CheckGameRoleInfo.
 */
package com.quicksdk.apiadapter.bingyueyouxihe;

public class ActivityAdapter {
    /** The log tag of the channel adapter. */
    public static String tag = "bingyueyouxihe";
}
