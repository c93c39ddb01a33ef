// A stand-in for the Baidu location SDK (com.baidu.location), written for this app: the client options.
package com.baidu.location;

/**
 * Only the scan span changes what the stand-in does; the other options are accepted as given.
 */
public class LocationClientOption {

    int mScanSpan;

    /**
     * These three are ignored here, unlike in the Baidu SDK.
     */
    public void setAddrType(String addrType) {
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    /** Milliseconds between reports; 0 reports once after start(). */
    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }
}
