package com.jallatec.hdxw.entities;

/**
 * Network-state notice passed to PushWatcher.onNetMessage through PushChanger.notifyNetChanged.
 */
public class NetInfo {

    /**
     * True when the network is available; false means it was lost.
     */
    private boolean netMessage;

    /**
     * There is no setter, so the value is fixed once built.
     */
    public NetInfo(boolean netMessage) {
        this.netMessage = netMessage;
    }

    public boolean isNetMessage() {
        return netMessage;
    }
}
