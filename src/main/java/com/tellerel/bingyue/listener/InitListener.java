/*
 * Answers init. KyzhLib.init calls success once the login key has been handed to PhoneSdk.
 */
package com.tellerel.bingyue.listener;

public interface InitListener {
    void success();

    void error();
}
