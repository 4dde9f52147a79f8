/*
 * A callback that carries no data. switchAccount calls it when a switch succeeds.
 */
package com.tellerel.bingyue.listener;

public interface EmptyListener {
    void notice();
}
