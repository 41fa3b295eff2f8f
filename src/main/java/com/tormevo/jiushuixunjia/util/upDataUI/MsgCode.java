/*
 * Shared message codes; WXPayEntryActivity puts PAY into its payment-success broadcast.
 */
package com.tormevo.jiushuixunjia.util.upDataUI;

public class MsgCode {

    public static String OFFLINE = "-10001";  //离线提示

    public static int PAY = 1001; //支付回调

}
