/*
 * toString joins name and code with one space, and that text is what the login screen's spinner
 * shows.
 */
package com.tellerel.bingyue.beans;

/**
 * A country and its dialling code, such as "+86".
 */
public class PhoneCode {
    public String name;
    public String code;

    @Override
    public String toString() {
        return name + " " + code;
    }
}
