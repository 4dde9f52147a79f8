/*
 * Receives the contacts that DataApi.loadService loads, and only for a reply with code 1.
 */
package com.tellerel.bingyue.listener;

import com.tellerel.bingyue.beans.Service;

public interface ServiceListener {
    void getService(Service service);
}
