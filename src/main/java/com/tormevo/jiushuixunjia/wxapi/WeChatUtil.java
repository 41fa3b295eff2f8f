/*
 * Helpers that start WeChat login, sharing and payment through the open SDK. Each entry point
 * first calls isWeixinAvilible, which checks that WeChat is installed and new enough, and does
 * nothing else if it is not. Each call builds its own IWXAPI with the same app id and sends one
 * request. Results come back through the SDK to WXEntryActivity or WXPayEntryActivity, which turn
 * them into broadcasts.
 */
package com.tormevo.jiushuixunjia.wxapi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tormevo.jiushuixunjia.util.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.List;

// 微信登录 分享 支付
public class WeChatUtil {
    //微信支付 prepayId预支付交易会话ID, nonceStr随机字符串, timeStamp时间戳, sign签名
    public static void WeChatPay(final Context context, String partnerId, String prepayId, String nonceStr, String timeStamp, String sign) {
        // The check can already have shown an upgrade toast, so when it fails a second toast about
        // the payment error follows.
        if (isWeixinAvilible(context)) {
            final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
            // The caller supplies the order fields and signature; this method only copies them
            // into the request unchanged.
            PayReq req = new PayReq();
            req.appId = "YOUR_WECHAT_APP_ID";
            req.partnerId = partnerId;
            req.prepayId = prepayId;
            req.packageValue = "Sign=WXPay";
            req.nonceStr = nonceStr;
            req.timeStamp = timeStamp;
            req.sign = sign;
            msgApi.sendReq(req);
        } else {
            ToastUtil.showShortToast(context, "微信支付发起出错");
        }
    }

    //微信分享 ShareStyle分享到微信好友还是朋友圈
    public static void WeChatShare(final Context context, String ShareStyle, String title, String description, String webpageUrl, final int icon) {
        // If WeChat is unavailable nothing is sent; the only feedback is any toast from the check.
        if (isWeixinAvilible(context)) {
            final IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");


            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = webpageUrl;
            final WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = description;
            // Decoding, scaling and PNG-encoding the thumbnail run on a new thread, so the caller
            // returns before the request is sent.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //设置缩略图
                    final Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), icon);
                    final Bitmap thumb = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                    // createScaledBitmap returns the source itself when it is already 150x150, so
                    // the source is recycled only when a new bitmap was made.
                    if (thumb != bmp) bmp.recycle();//150x150的图缩放后是同一张，不能回收
                    // Passing true recycles the thumbnail after it is encoded, so neither bitmap
                    // stays alive after this line.
                    msg.thumbData = bmpToByteArray(thumb, true);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time in milliseconds serves as the request's transaction id.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    // "1" shares to Moments (timeline) and "2" to a chat (session).
                    if (ShareStyle.equals("1"))
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    else if (ShareStyle.equals("2"))
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                    api.sendReq(req);
                }
            }).start();
        }
    }

    //微信登录  code
    public static void WeChatLogin(Context context) {
        final IWXAPI msgApi;
        if (isWeixinAvilible(context)) {
            msgApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
            SendAuth.Req req = new SendAuth.Req();
            // Asks for the profile scope, which WXEntryActivity needs to call the user-info
            // endpoint after the code exchange.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo";
            msgApi.sendReq(req);
        }
    }

    //检测手机是否安装微信
    public static boolean isWeixinAvilible(Context context) {
        // The SDK is asked first; the scan of installed packages below runs only when it reports
        // WeChat as not installed.
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        if (msgApi.isWXAppInstalled()) {
            // In both paths an installed WeChat whose supported API level is below this threshold
            // counts as unavailable and gets an upgrade toast.
            if (msgApi.getWXAppSupportAPI() < 570425345) {
                ToastUtil.showShortToast(context, "您未安装最新版本微信，请安装或升级微信版本");
                return false;
            } else {
                return true;
            }
        }
        // 获取手机里所有已安装的应用信息
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        // A null or empty package list means WeChat is not found, so the result is false.
        if (packageInfos == null || packageInfos.size() <= 0) {
            return false;
        }
        // 遍历这些应用信息
        for (int i = 0; i < packageInfos.size(); i++) {
            String packageName = packageInfos.get(i).packageName;
            // The compare ignores case; the first match decides the result, and if no package
            // matches, false is returned.
            if (packageName.equalsIgnoreCase("com.tencent.mm")) {
                if (msgApi.getWXAppSupportAPI() < 570425345) {
                    ToastUtil.showShortToast(context, "您未安装最新版本微信，请安装或升级微信版本");
                    return false;
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    //Bitmap转为PNG字节数组，needRecycle为true时回收原图
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Compression writes into the stream before any recycle, so the bytes stay valid even when
        // needRecycle is true.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // After this the caller must not use bmp again; WeChatShare relies on it to free the
        // thumbnail.
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
