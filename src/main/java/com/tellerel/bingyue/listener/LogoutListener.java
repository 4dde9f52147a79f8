/*
 * KyzhLib.logOut calls the no-argument success right after it clears the session.
 */
package com.tellerel.bingyue.listener;

/**
 * success() is a logout; success(token, uid) is a switch to another account.
 */
public interface LogoutListener {
    void success(String token, String uid);

    void success();

    void error(String errorMessage);
}
