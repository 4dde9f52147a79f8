/*
 * Checks a role before it is reported and only writes a warning to the log when its role id or its
 * server id is null or empty. It never blocks the report.
 */
package com.quicksdk.apiadapter.bingyueyouxihe;

import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;

/**
 * Logs the role fields that the channel needs and the game left empty.
 */
public class CheckGameRoleInfo {
    public static void setGameRoleInfo(GameRoleInfo roleInfo) {
        if (TextUtils.isEmpty(roleInfo.getGameRoleID()) || TextUtils.isEmpty(roleInfo.getServerID())) {
            Log.w(ActivityAdapter.tag, "setGameRoleInfo: the role id or the server id is empty");
        }
    }
}
