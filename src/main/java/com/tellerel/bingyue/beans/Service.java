/*
 * Plain reply fields that DataApi.loadService hands to a ServiceListener. Every field is a string
 * and may be null.
 */
package com.tellerel.bingyue.beans;

/**
 * The customer-service contacts shown on the about page.
 */
public class Service {
    public String phone;
    public String email;
    public String add;
    public String url;
    public String weixin;
    public String banquan1;
    public String banquan2;
    public String logo_s;
}
