/*
 * Filled from the reply body. Code 1 is the success value that every caller checks.
 */
package com.tellerel.bingyue.beans;

/**
 * A server reply carrying one value.
 */
public class Code<T> {
    public int code;
    public String message;
    public T data;
}
