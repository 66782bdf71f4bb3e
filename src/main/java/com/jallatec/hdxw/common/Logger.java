/*
 * Thin wrappers over android.util.Log that print only when LOG_ENABLE is true. Because it is a
 * false compile-time constant, every call is a no-op and the compiler can drop the branches.
 */
package com.jallatec.hdxw.common;

import android.util.Log;

public class Logger {

    /**
     * Tag used by e(String) when no tag is passed.
     */
    private static final String tag = "lyt";

    /**
     * 如果为false 保存和输出log均不可用
     */
    private static final boolean LOG_ENABLE = false ;

    public static void d(String tag, String msg) {
        if(LOG_ENABLE) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if(LOG_ENABLE) {
            Log.e(tag, msg);
        }
    }

    public static void e(String msg) {
        if(LOG_ENABLE) {
            Log.e(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if(LOG_ENABLE){
            Log.v(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if(LOG_ENABLE){
            Log.w(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if(LOG_ENABLE){
            Log.i(tag, msg);
        }
    }
}
