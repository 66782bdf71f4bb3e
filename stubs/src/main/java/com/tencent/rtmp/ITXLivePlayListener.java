// Plain stand-in for Tencent LiteAV (com.tencent.rtmp), which no registry serves and which renders the
// vehicles' live streams natively: the listener a TXLivePlayer reports its play events to.
package com.tencent.rtmp;

import android.os.Bundle;

/** Receives a player's events (codes of {@link TXLiveConstants}) on the main thread. */
public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
