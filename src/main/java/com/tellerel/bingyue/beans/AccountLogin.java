/*
 * The account fields of a login reply, which showGuestLoginView copies into UserSession. An
 * idcard_verify value of 1 marks a verified account.
 */
package com.tellerel.bingyue.beans;

public class AccountLogin {
    public String token;
    public int idcard_verify;
    public String login_uid;
    public String user_name;
    /** Only a guest login carries the generated password, so that the player can keep it. */
    public String passwd;
    public int small_num;
}
