/*
 * Holds app-wide mutable flags and a logger that writes only while DEBUG is true.
 */
package com.jd.maikangyishengapp.global;

import android.util.Log;

/**
 * 全局变量
 */
public class AbAppData {

	// 是否调试状态
    public static boolean DEBUG =true;
    // 日志起始时间(毫秒)
    public static long startLogTimeInMillis = 0;

    /**
     * <p>打印LOG<p>
     *
     */
    public static void printLog(String TAG, String title) {
        if(AbAppData.DEBUG){
            // Logged at error level.
            Log.e(TAG, title);
        }
    }
}
