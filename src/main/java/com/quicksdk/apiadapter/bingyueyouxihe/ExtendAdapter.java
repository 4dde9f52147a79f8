/*
 * One process-wide instance, created by the holder class on the first getInstance call, stores the
 * adult flag and the age that its setters are given.
 */
package com.quicksdk.apiadapter.bingyueyouxihe;

/**
 * Keeps what the channel said of the player's real name and age at the last login.
 */
public class ExtendAdapter {
    private boolean adultChannel;
    private int ageChannel;

    public void setAdultChannel(boolean adultChannel) {
        this.adultChannel = adultChannel;
    }

    public void setAgeChannel(int ageChannel) {
        this.ageChannel = ageChannel;
    }

    private static class AdapterHolder {
        private static ExtendAdapter adapter = new ExtendAdapter();
    }

    public static ExtendAdapter getInstance() {
        return AdapterHolder.adapter;
    }
}
