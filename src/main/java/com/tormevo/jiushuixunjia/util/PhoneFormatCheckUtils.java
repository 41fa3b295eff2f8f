/*
 * matches needs the whole string to fit, so surrounding spaces fail, and null returns false.
 */
package com.tormevo.jiushuixunjia.util;

public class PhoneFormatCheckUtils {
    //大陆手机号：1开头，第二位3-9，共11位
    public static boolean isPhoneLegal(String str) {
        return str != null && str.matches("1[3-9]\\d{9}");
    }
}
