// Plain stand-in for Tencent LiteAV (com.tencent.rtmp), which no registry serves and which renders the
// vehicles' live streams natively: the event codes the app tests, with LiteAV's values.
package com.tencent.rtmp;

public final class TXLiveConstants {
    /** Bundle key of an event's message text. */
    public static final String EVT_MSG = "EVT_MSG";
    public static final int PLAY_EVT_RCV_FIRST_I_FRAME = 2003;
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    public static final int PLAY_EVT_PLAY_END = 2006;
    public static final int PLAY_EVT_PLAY_LOADING = 2007;
    public static final int PLAY_ERR_NET_DISCONNECT = -2301;

    private TXLiveConstants() {
    }
}
