/*
 * Screen that shows a customer-service phone number and offers to dial it. On creation it asks the
 * api/login/Set endpoint for the "customer_mobile" setting and writes the returned value into
 * tv_tel. Confirm opens the dialer with whatever tv_tel shows and closes. Cancel just closes.
 */
package com.tormevo.jiushuixunjia.me.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.App;
import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.util.ShareUtil;
import com.tormevo.jiushuixunjia.util.TitleUtil;
import com.tormevo.jiushuixunjia.util.UrlUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactServiceActivity extends AppCompatActivity {

    TextView tv_cancel;
    TextView tv_affirm;
    TextView tv_tel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleUtil.makeStatusBarTransparent(this);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        App.addDestoryActivity(this, "ContactServiceActivity");
        setContentView(R.layout.activity_contact_service);
        ButterKnife.bind(this);
        initTel();
        initClick();
    }

    /**
     * 客服热线
     */
    private void initTel() {
        // Sent on every creation. Until the reply arrives, tv_tel keeps the text from the layout,
        // and that is what confirm would dial.
        OkHttpUtils.post()
                .url(UrlUtil.Url + "api/login/Set")
                .headers(ShareUtil.getToken(getApplicationContext()))
                .addParams("field","customer_mobile")
                .build()
                .execute(new StringCallback() {
                    // Errors are ignored and tv_tel keeps its layout text.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            // As in the other screens, code -10001 is passed on as a "通知"
                            // broadcast with the whole reply under "key".
                            if (jsonObject.optInt("code")==-10001){
                                Intent intent=new Intent();
                                intent.putExtra("key",jsonObject.toString());
                                intent.setAction("通知");
                                sendBroadcast(intent);
                            }else {
                                //客服热线
                                if (jsonObject.optInt("code")==200){
                                    JSONObject json=jsonObject.optJSONObject("content");
                                    // optString gives an empty string when the key is absent,
                                    // which leaves the label blank.
                                    String tel=json.optString("customer_mobile");
                                    tv_tel.setText(tel);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initClick() {
        tv_cancel.setOnClickListener(v -> ContactServiceActivity.this.finish());
        tv_affirm.setOnClickListener(v -> {
            // The label text is used as is, for example "12345" becomes the URI "tel:12345".
            String tel=tv_tel.getText().toString();
            // ACTION_DIAL only opens the dialer with the number filled in and places no call, so
            // no call permission is needed.
            Intent intent=new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:"+tel));
            startActivity(intent);
            // Finishes right after launching the dialer so that going back does not return to this
            // screen.
            finish();
        });
    }
}
