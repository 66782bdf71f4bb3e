package com.jallatec.hdxw.utils;

import android.text.TextUtils;

import com.jallatec.hdxw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns server flags into display text or car states, and filter labels into request values.
 */
public class ParChange {

    /** gprsstatus other than "1"/"4" (CarListFragment counts only those two as online). */
    public static final int CAR_STATE_OFFLINE = 0;
    /** Online, ACC on and speed above 0. */
    public static final int CAR_STATE_DRIVING = 1;
    /** Online, ACC on, not moving. */
    public static final int CAR_STATE_IDLE = 2;
    /** Online, ACC off (or unknown). */
    public static final int CAR_STATE_PARKED = 3;

    private ParChange() {
    }

    /**
     * Car state from the car-list / POSBACK fields: one of the CAR_STATE_ constants.
     */
    public static int CarState(String accflag, String speed, String gprsstatus) {
        // A null or unknown gprsstatus counts as offline. This is checked first, so ACC and speed
        // of an offline car are ignored.
        if (!"1".equals(gprsstatus) && !"4".equals(gprsstatus)) {
            return CAR_STATE_OFFLINE;
        }
        // Parked covers "0", "false", null and any unrecognised flag.
        if (!isOn(accflag)) {
            return CAR_STATE_PARKED;
        }
        // An empty or unparsable speed counts as 0, so an online car with ACC on shows as idle.
        return parseSpeed(speed) > 0 ? CAR_STATE_DRIVING : CAR_STATE_IDLE;
    }

    /**
     * Map marker icon (a triangle pointing up, rotated by the car's direction) for a car state.
     */
    public static int getSmallCarState(int state) {
        // Any value other than the four constants falls to the offline resource, here and in the
        // three methods below.
        switch (state) {
            case CAR_STATE_DRIVING:
                return R.drawable.car_small_driving;
            case CAR_STATE_IDLE:
                return R.drawable.car_small_idle;
            case CAR_STATE_PARKED:
                return R.drawable.car_small_parked;
            default:
                return R.drawable.car_small_offline;
        }
    }

    /**
     * Background of a selected car card: solid in the state's colour (the text on it is white).
     */
    public static int newCarSolidState(int state) {
        switch (state) {
            case CAR_STATE_DRIVING:
                return R.drawable.car_card_solid_driving;
            case CAR_STATE_IDLE:
                return R.drawable.car_card_solid_idle;
            case CAR_STATE_PARKED:
                return R.drawable.car_card_solid_parked;
            default:
                return R.drawable.car_card_solid_offline;
        }
    }

    /**
     * Background of an unselected car card: a pale tint of the state's colour.
     */
    public static int GetDrawableCarState(int state) {
        switch (state) {
            case CAR_STATE_DRIVING:
                return R.drawable.car_card_driving;
            case CAR_STATE_IDLE:
                return R.drawable.car_card_idle;
            case CAR_STATE_PARKED:
                return R.drawable.car_card_parked;
            default:
                return R.drawable.car_card_offline;
        }
    }

    /**
     * Colour of a car state (plate text on an unselected card, state labels).
     */
    public static int GetColorCarState(int state) {
        switch (state) {
            case CAR_STATE_DRIVING:
                return R.color.car_state_driving;
            case CAR_STATE_IDLE:
                return R.color.car_state_idle;
            case CAR_STATE_PARKED:
                return R.color.car_state_parked;
            default:
                return R.color.car_state_offline;
        }
    }

    /**
     * ACC flag to text: "1"/"true" gives "点火", "0"/"false" gives "熄火", anything else "未知".
     * Car lists use "1"/"0"; roll-call replies use "true"/"false".
     */
    public static String getAccState(String acc) {
        if (isOn(acc)) {
            return "点火";
        }
        // Both checks accept null and return false for it, so a null flag gives "未知".
        if ("0".equals(acc) || "false".equalsIgnoreCase(acc)) {
            return "熄火";
        }
        return "未知";
    }

    /**
     * Position result to text: "1"/"true" gives "已定位", "0"/"false" gives "未定位", else "未知".
     */
    public static String getPosBackPosState(String positionResult) {
        if (isOn(positionResult)) {
            return "已定位";
        }
        if ("0".equals(positionResult) || "false".equalsIgnoreCase(positionResult)) {
            return "未定位";
        }
        return "未知";
    }

    /**
     * Joins the values with "," for one request value (certids, MOBILE); null gives "".
     */
    public static String changeList2Str(List<String> list) {
        // An empty list also gives ""; a single value is returned without a comma.
        if (list == null) {
            return "";
        }
        return TextUtils.join(",", list);
    }

    /**
     * Joins the selected alarm type ids with "," for the "warntype" filter; null gives "".
     */
    public static String getWarnTypeStr(ArrayList<String> warnTypes) {
        return changeList2Str(warnTypes);
    }

    /**
     * Trace "work state" label to the workflag filter value: "所有" gives "2" (the value sent when
     * no filter is set), "报警点" gives "0", "开门点" gives "1". Other labels give "2".
     */
    public static String getWorkFlag(String workState) {
        // Labels must match exactly; "所有" needs no branch because it falls through to "2".
        if ("报警点".equals(workState)) {
            return "0";
        }
        if ("开门点".equals(workState)) {
            return "1";
        }
        return "2";
    }

    /**
     * Flame-out filter label to the accflag filter value: "是" gives "1", "否" (and anything else)
     * gives "0", the value sent when no filter is set.
     */
    public static String getAccFlag(String flameFilter) {
        return "是".equals(flameFilter) ? "1" : "0";
    }

    private static boolean isOn(String flag) {
        // "true" matches in any case ("TRUE" too); null gives false.
        return "1".equals(flag) || "true".equalsIgnoreCase(flag);
    }

    private static double parseSpeed(String speed) {
        if (TextUtils.isEmpty(speed)) {
            return 0;
        }
        try {
            // trim lets " 35.5 " parse. "NaN" parses but is not above 0, so it gives idle.
            return Double.parseDouble(speed.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
