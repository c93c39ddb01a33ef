// A stand-in for the Baidu location SDK (com.baidu.location), written for this app: the location listener.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
