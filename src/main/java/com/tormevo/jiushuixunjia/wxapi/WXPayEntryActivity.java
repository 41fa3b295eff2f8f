/*
 * Receives the result of a WeChat payment and reports it to the rest of the app as a broadcast.
 * The SDK reaches onResp through handleIntent, called from onCreate for a new launch and from
 * onNewIntent when the running activity is reused. Only pay responses are handled: success sends
 * {"code":1001,"msg":"1"} using MsgCode.PAY, while a general error or a user cancel shows a toast
 * and sends {"code":1,"msg":"0"}. Every broadcast uses action "通知" with the JSON in extra "key",
 * the same form WXEntryActivity uses.
 */
package com.tormevo.jiushuixunjia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tormevo.jiushuixunjia.util.ToastUtil;
import com.tormevo.jiushuixunjia.util.upDataUI.MsgCode;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";

    private IWXAPI api;
    private String openId;

    private String app_id = "YOUR_WECHAT_APP_ID";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, app_id);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored launch intent, so a later getIntent returns this result
        // and not the first one.
        setIntent(intent);
        // Without this call, a payment result delivered to an existing instance would never reach
        // onResp.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }


    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

        // Other response types pass through without a broadcast and without finish.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK: //ok
                    Log.d(TAG, "onResp: resp.errCode = 0   成功");
                    try {
                        JSONObject jsonObject = new JSONObject();
                        // MsgCode.PAY is 1001, so a listener can tell success apart from the code
                        // 1 that the failure branches send.
                        jsonObject.put("code", MsgCode.PAY);
                        jsonObject.put("msg", "1");
                        Intent intent = new Intent();
                        intent.putExtra("key", jsonObject.toString());
                        intent.setAction("通知");
                        sendBroadcast(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // The -1 error code and a user cancel send the same payload, so a listener cannot
                // tell them apart; only the toast text differs.
                case BaseResp.ErrCode.ERR_COMM: //miss
                    ToastUtil.showShortToast(this, "错误" + resp.errCode);
                    Log.d(TAG, "onResp: resp.errCode = -1  错误");
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", 1);
                        jsonObject.put("msg", "0");
                        Intent intent = new Intent();
                        intent.putExtra("key", jsonObject.toString());
                        intent.setAction("通知");
                        sendBroadcast(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL: //no Pay
                    Log.d(TAG, "onResp: resp.errCode = -2  用户取消");
                    ToastUtil.showShortToast(this, "取消支付");
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", 1);
                        jsonObject.put("msg", "0");
                        Intent intent = new Intent();
                        intent.putExtra("key", jsonObject.toString());
                        intent.setAction("通知");
                        sendBroadcast(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
            // Reached after any pay response, including error codes the switch does not name;
            // those send no broadcast.
            finish();
        }
    }
}
