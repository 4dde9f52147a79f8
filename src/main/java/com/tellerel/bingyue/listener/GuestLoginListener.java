/*
 * Reports success or an error text. It is used for guest login and for the role report.
 */
package com.tellerel.bingyue.listener;

public interface GuestLoginListener {
    void success();

    void error(String message);
}
