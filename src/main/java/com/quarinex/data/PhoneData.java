/*
 * Holds three phone Strings, each null until its setter runs. Values are stored as given, with no
 * format or emptiness check.
 */
package com.quarinex.data;

public class PhoneData {

    /**
     * The three fields are independent, so setting one leaves the others null.
     */
    private String complainPhone;
    private String afterServicePhone;
    private String servicePhone;

    public String getComplainPhone() {
        return complainPhone;
    }

    public void setComplainPhone(String complainPhone) {
        this.complainPhone = complainPhone;
    }

    public String getAfterServicePhone() {
        return afterServicePhone;
    }

    public void setAfterServicePhone(String afterServicePhone) {
        this.afterServicePhone = afterServicePhone;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }
}
