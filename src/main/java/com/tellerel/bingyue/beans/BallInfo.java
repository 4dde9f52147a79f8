/*
 * Parsed from the reply to DataApi.loadBallInfo. Each Nav entry carries a title, an icon and a
 * URL, along with its type and its isShowRedCircle flag.
 */
package com.tellerel.bingyue.beans;

import java.util.ArrayList;

/**
 * The floating-ball menu: the logged-in user and the entries of its grid.
 */
public class BallInfo {
    public User user;
    public ArrayList<Nav> nav;

    public static class User {
        public String head;
        public String pet_name;
    }

    public static class Nav {
        public String url;
        public int type;
        public String title;
        public String icon;
        public boolean isShowRedCircle;
    }
}
