/*
 * One row of the sub-account list that showChangeNumDialog gives to its adapter. The token and uid
 * identify that sub-account.
 */
package com.tellerel.bingyue.beans;

/**
 * A sub-account; is_login is 1 for the one in use.
 */
public class SmallInfo {
    public int is_login;
    public String token;
    public String user_name;
    public String uid;

    public String getUser_name() {
        return user_name;
    }

    public String getUid() {
        return uid;
    }
}
