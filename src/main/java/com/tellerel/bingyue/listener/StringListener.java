/*
 * Receives one string, which the login screen stores as the SMS session id.
 */
package com.tellerel.bingyue.listener;

public interface StringListener {
    void token(String token);
}
