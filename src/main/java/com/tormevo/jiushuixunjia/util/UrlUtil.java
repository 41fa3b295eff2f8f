/*
 * The base address is read once, when the class loads, from the app.url system property.
 */
package com.tormevo.jiushuixunjia.util;

public class UrlUtil {
    //服务器地址，以"/"结尾
    public static String Url = System.getProperty("app.url", "http://127.0.0.1:8080/");
}
