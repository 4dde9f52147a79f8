/*
 * The game's login callback. The real-name dialog calls success with the session's token and uid.
 */
package com.tellerel.bingyue.listener;

public interface AccountOneKeyListener {
    void success(String token, String uid);

    void error(String error);
}
