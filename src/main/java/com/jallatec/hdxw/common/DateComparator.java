/*
 * Sorts BillInfo by addTime, newest first, parsing each value as yyyy-MM-dd HH:mm:ss in the
 * default time zone.
 */
package com.jallatec.hdxw.common;

import com.jallatec.hdxw.entities.BillInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class DateComparator implements Comparator<BillInfo> {

    @Override
    public int compare(BillInfo o1, BillInfo o2) {
        String start_time1 = o1.getAddTime();
        String start_time2 = o2.getAddTime();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date start_time_d1 = sdf.parse(start_time1);
            Date start_time_d2 = sdf.parse(start_time2);

            // Example: 10:00:00 against 09:00:00 on the same day gives a positive gap, so -1 puts
            // the later bill first.
            if (start_time_d1.getTime()-start_time_d2.getTime() > 0){
                return -1;
            }else if (start_time_d1.getTime()-start_time_d2.getTime() < 0){
                return 1;
            }else {
                return 0;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // If either time fails to parse, the two bills count as equal.
        return 0;
    }
}
