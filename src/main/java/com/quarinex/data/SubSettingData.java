/*
 * Three int settings, each a plain getter and setter pair. The class gives the ints no meaning or
 * range, so any int is stored, and unset fields read 0.
 */
package com.quarinex.data;

/**
 * Subscription notice settings from /user/getNotify.
 */
public class SubSettingData {
    private int isDisturb;
    private int isSendMessage;
    private int sendFrequency;

    public int getIsDisturb() {
        return isDisturb;
    }

    public void setIsDisturb(int isDisturb) {
        this.isDisturb = isDisturb;
    }

    public int getIsSendMessage() {
        return isSendMessage;
    }

    public void setIsSendMessage(int isSendMessage) {
        this.isSendMessage = isSendMessage;
    }

    public int getSendFrequency() {
        return sendFrequency;
    }

    public void setSendFrequency(int sendFrequency) {
        this.sendFrequency = sendFrequency;
    }
}
