// Stand-in for the MiMo ad SDK's utils.network.NetState: the kind of network the device is on.
package com.miui.zeus.mimo.sdk.utils.network;

public enum NetState {
    NONE,
    WIFI,
    MN2G,
    MN3G,
    MN4G
}
