package com.jallatec.hdxw.utils;

import android.text.TextUtils;

import java.nio.ByteBuffer;
import java.util.Locale;

/**
 * Conversions for video channels, audio frames and navigation figures.
 */
public class DataUtils {

    private static final String CHANNEL_PREFIX = "通道";

    private DataUtils() {
    }

    /**
     * Channel id to its label, e.g. 2 gives "通道2" (the same form SearchVideoListActivity uses).
     */
    public static String getChannelName(int cameraId) {
        return CHANNEL_PREFIX + cameraId;
    }

    /**
     * Label back to the channel id, e.g. "通道2" gives 2. Empty or unknown text gives 0, which the
     * download query treats as "any channel".
     */
    public static int getChannelNameInt(String channelName) {
        if (TextUtils.isEmpty(channelName)) {
            return 0;
        }
        // Whitespace around the label and after the prefix is ignored, so " 通道 3 " gives 3. Bare
        // digits such as "3" parse too.
        String digits = channelName.trim();
        if (digits.startsWith(CHANNEL_PREFIX)) {
            digits = digits.substring(CHANNEL_PREFIX.length()).trim();
        }
        try {
            return Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            // Non-numeric text gives 0, and so does a number outside the int range.
            return 0;
        }
    }

    /**
     * Copies the buffer's remaining bytes; the buffer's own position is left unchanged.
     */
    public static byte[] bytebuffer2ByteArray(ByteBuffer buffer) {
        if (buffer == null) {
            return new byte[0];
        }
        // duplicate shares the content but has its own position, so reading it leaves the caller's
        // buffer where it was.
        ByteBuffer copy = buffer.duplicate();
        byte[] bytes = new byte[copy.remaining()];
        copy.get(bytes);
        return bytes;
    }

    /**
     * Seconds to a duration text: "1小时5分钟", "12分钟" or "40秒".
     */
    public static String second2Time(int seconds) {
        if (seconds < 60) {
            // Negative seconds give 0 seconds.
            return Math.max(seconds, 0) + "秒";
        }
        int hours = seconds / 3600;
        // Leftover seconds are dropped: 3725 gives "1小时2分钟".
        int minutes = (seconds % 3600) / 60;
        if (hours > 0) {
            return hours + "小时" + minutes + "分钟";
        }
        return minutes + "分钟";
    }

    /**
     * Metres to a distance text: "850米" below 1 km, otherwise kilometres with one decimal, "12.3公里".
     */
    public static String meterChange(int meters) {
        if (meters < 1000) {
            return meters + "米";
        }
        // Locale.US keeps the decimal point a dot. 12345 gives "12.3公里".
        return String.format(Locale.US, "%.1f公里", meters / 1000f);
    }
}
