/*
 * Receives the dialling-code list, which the login screen loads into its country spinner when it
 * is not null.
 */
package com.tellerel.bingyue.listener;

import com.tellerel.bingyue.beans.PhoneCode;

import java.util.ArrayList;

public interface CountryNumListener {
    void getNumData(ArrayList<PhoneCode> codes);
}
