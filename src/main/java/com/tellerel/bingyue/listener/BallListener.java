/*
 * Receives the floating-ball menu; DataApi.loadBallInfo calls the one-argument form.
 */
package com.tellerel.bingyue.listener;

import com.tellerel.bingyue.beans.BallInfo;

public interface BallListener {
    void ball(BallInfo info);

    void ball(BallInfo info, Boolean isSupport);
}
