/*
 * Reports whether a login went through; the login screen ends the login only on true.
 */
package com.tellerel.bingyue.listener;

public interface LoginListener {
    void login(boolean success);
}
