/*
 * Completes a WeChat login and turns it into an app broadcast. The SDK delivers the result through
 * onCreate and handleIntent to onResp, which takes the authorization code from a SendAuth
 * response. getAccessToken trades that code for an access token and openid, then uses both to
 * fetch the user's profile; the two requests are chained through OkHttpUtils callbacks.
 * loadNetData packs the profile into JSON and sends it as a broadcast with action "通知" and extra
 * "key". The openId field carries the openid from the first response into the second request and
 * the final payload.
 */
package com.tormevo.jiushuixunjia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tormevo.jiushuixunjia.util.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wx_api;
    /**
     * Set by the token response and read later by the user-info URL and by loadNetData.
     */
    private String openId;

    private String app_id = "YOUR_WECHAT_APP_ID";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        wx_api = WXAPIFactory.createWXAPI(WXEntryActivity.this, app_id);
        // Parses the intent the SDK launched this activity with and calls onReq or onResp on this
        // handler.
        wx_api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        String result = "";
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Log.i("WXTest", "onResp OK");
                // Only a login response carries a code, so the network chain starts only for
                // SendAuth.Resp; other successful responses just show the toast.
                if (baseResp instanceof SendAuth.Resp) {
                    SendAuth.Resp newResp = (SendAuth.Resp) baseResp;
                    //获取微信传回的code
                    String code = newResp.code;
                    getAccessToken(code);
                }
                result = "分享成功";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Log.i("WXTest", "onResp ERR_USER_CANCEL ");
                result = "分享已取消";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Log.i("WXTest", "onResp ERR_AUTH_DENIED");
                result = "分享被拒绝";
                break;
            default:
                Log.i("WXTest", "onResp default errCode " + baseResp.errCode);
        }
        Toast.makeText(getApplication(), result, Toast.LENGTH_SHORT).show();
        // The activity finishes as soon as the result is handled; the token and profile requests
        // already started keep running in their callbacks.
        finish(); // 处理完回调后退出

    }

    /**
     * The first request exchanges the code for a token; only its success callback sends the
     * user-info request, because that request needs both the access_token and openid values it
     * returns.
     */
    private void getAccessToken(String code) {
        StringBuffer loginUrl = new StringBuffer();
        loginUrl.append("https://api.weixin.qq.com/sns/oauth2/access_token")
                .append("?appid=").append(app_id)
                .append("&secret=").append("YOUR_WECHAT_APP_SECRET")
                .append("&code=").append(code)
                .append("&grant_type=authorization_code");
        OkHttpUtils.ResultCallback<String> loadDataCallBack = new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                String access_token = null;
                try {
                    JSONObject object = new JSONObject(response);
                    access_token = object.getString("access_token");
                    // Kept in the field, since loadNetData reads this openid after the second
                    // request finishes.
                    openId = object.getString("openid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                //获取用户信息
                OkHttpUtils.ResultCallback<String> getUserInfoCallBack = new OkHttpUtils.ResultCallback<String>() {
                    @Override
                    public void onSuccess(String userInfo) {
                        try {
                            JSONObject userMessage = new JSONObject(userInfo);
                            String nickName = userMessage.getString("nickname");
                            String sex = userMessage.getString("sex");
                            String city = userMessage.getString("city");
                            String province = userMessage.getString("province");
                            String country = userMessage.getString("country");
                            String user_icon = userMessage.getString("headimgurl");
                            // This local shadows the field and holds the unionid; loadNetData
                            // receives it as its openId parameter.
                            String openId = userMessage.getString("unionid");
                            loadNetData(nickName, sex, province, city, country, user_icon, openId);//广播用户信息

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        ToastUtil.showShortToast(WXEntryActivity.this, "登录失败");
                        finish();
                    }
                };

                StringBuffer getUserInfo = new StringBuffer();
                // The token and openid parsed above go into the query of the user-info request.
                getUserInfo.append("https://api.weixin.qq.com/sns/userinfo")
                        .append("?access_token=").append(access_token)
                        .append("&openid=").append(openId);
                OkHttpUtils.get(getUserInfo.toString(), getUserInfoCallBack);
            }

            @Override
            public void onFailure(Exception e) {
                ToastUtil.showShortToast(WXEntryActivity.this, "登录失败");
                finish();
            }
        };
        OkHttpUtils.get(loginUrl.toString(), loadDataCallBack);
    }

    /**
     * Builds the payload, for example
     * {"code":2,"msg":{"nickName":"…","sex":"1",…,"unionid":"<unionid>","openid":"<openid>"}}. The
     * parameter named openId carries the unionid, while the openId field supplies "openid".
     */
    private void loadNetData(String nickName, String sex, String province, String city, String country, String user_icon, String openId) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("nickName", nickName);
            jsonObject1.put("sex", sex);
            jsonObject1.put("province", province);
            jsonObject1.put("city", city);
            jsonObject1.put("country", country);
            jsonObject1.put("nickName", nickName);
            jsonObject1.put("headimgurl", user_icon);
            jsonObject1.put("unionid", openId);
            jsonObject1.put("openid", this.openId);
            jsonObject.put("code", 2);
            jsonObject.put("msg", jsonObject1);
            Intent intent = new Intent();
            intent.putExtra("key", jsonObject.toString());
            // The extra name "key" matches what MyUIReceiver reads, so a receiver registered for
            // this action can pass the JSON on to its listener.
            intent.setAction("通知");
            sendBroadcast(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        // 在Activity执行onpause时，执行overridePendingTransition(0,0)
        overridePendingTransition(0, 0);  //调用此方法取消动画
        super.onPause();
    }
}
