/*
 * Same shape as Code but with a list. showChangeNumDialog reads it and treats code 1 as success.
 */
package com.tellerel.bingyue.beans;

import java.util.ArrayList;

/**
 * A server reply carrying a list.
 */
public class Codes<T> {
    public int code;
    public String message;
    public ArrayList<T> data;
}
