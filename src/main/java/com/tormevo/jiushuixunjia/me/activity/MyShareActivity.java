/*
 * Shows the share-and-earn screen with the user's invitation code, the total earned score and a
 * vertical list of invited entries. After binding, initView attaches an adapter built over
 * myShareBeanList. initData reads the invitation code from the locally stored user and posts the
 * user_id extra to the share endpoint, and initClick sets the back and share buttons. The reply
 * appends rows to myShareBeanList and adds to score, then refreshes the total and the list.
 */
package com.tormevo.jiushuixunjia.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.App;
import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.me.adapter.MyShareAdapter;
import com.tormevo.jiushuixunjia.me.bean.MyShareBean;
import com.tormevo.jiushuixunjia.util.ShareUtil;
import com.tormevo.jiushuixunjia.util.TitleUtil;
import com.tormevo.jiushuixunjia.util.UrlUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享赚取页面
 */
public class MyShareActivity extends AppCompatActivity{

    ImageView iv_back;
    RelativeLayout rel_share_get_integral;
    TextView tv_earnings;
    TextView tv_invitation_code;
    RecyclerView rv;

    private MyShareAdapter myShareAdapter;
    private List<MyShareBean> myShareBeanList = new ArrayList<MyShareBean>();
    private String user_id;
    /**
     * Sum of score over registered type 4 entries; it starts at 0 and is only ever added to.
     */
    private int score = 0;//收益

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TitleUtil.makeStatusBarTransparent(this);
        //设置状态栏颜色
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        App.addDestoryActivity(this, "MyShareActivity");//保存到acitivityManager
        setContentView(R.layout.activity_my_share);
        ButterKnife.bind(this);

        // initView runs first, so the adapter and list are attached before any reply can update
        // them.
        initView();
        initData();
        initClick();
    }

    private void initView() {
        myShareAdapter = new MyShareAdapter( myShareBeanList);
        rv.setLayoutManager( new LinearLayoutManager( this, LinearLayoutManager.VERTICAL, false));
        rv.setAdapter( myShareAdapter);
    }

    /**
     * 获取数据
     */
    private void initData() {
        user_id = getIntent().getStringExtra( "user_id");

        // Any failure reading QRcode from the stored user's content is swallowed, and the
        // invitation text stays as the layout set it.
        try {
            JSONObject jsonObject = ShareUtil.getUser( this);
            JSONObject content = jsonObject.getJSONObject( "content");
            String QRcode = content.getString( "QRcode");
            tv_invitation_code.setText( "我的邀请码：" + QRcode);
        } catch (Exception e){
        }
        OkHttpUtils.post().url(UrlUtil.Url + "api/center/UserShare").headers(ShareUtil.getToken( getApplicationContext())).addParams( "user_id", user_id).build().execute( new StringCallback() {
            @Override
            public void onError( Call call, Exception e, int id) {
            }

            @Override
            public void onResponse( String response, int id) {
                Log.d( "onResponse: ", response);
                try {
                    JSONObject json_msg = new JSONObject(response);
                    // A -10001 code is rebroadcast with action 通知 and the whole reply under key,
                    // and no rows are added.
                    if (json_msg.optInt("code") == -10001) {
                        Intent intent = new Intent();
                        intent.putExtra("key", json_msg.toString());
                        intent.setAction("通知");
                        sendBroadcast(intent);
                        return;
                    }
                    if( json_msg.optInt( "code") == 200){
                        JSONArray content = json_msg.optJSONArray( "content");

                        // Only type 4 entries are kept, and the else belongs to the inner auth
                        // check. An unregistered type 4 entry gets the placeholder name 未注册 and a
                        // fixed avatar and adds nothing to score. For example, [type 4 auth 1
                        // score 10, type 4 auth 0 score 5, type 2 auth 1 score 7] gives two rows
                        // and earnings of 10.
                        for( int i = 0;i < content.length();i++){
                            JSONObject jsonObject = content.optJSONObject( i);
                            int auth = jsonObject.optInt( "auth");
                            if( jsonObject.optInt( "type") == 4)
                                if( auth == 1){//0->未注册；1->已注册
                                    // create_time and score are turned into strings. A missing key
                                    // makes getInt throw, which ends the loop with the rows added
                                    // so far and skips the total and refresh below.
                                    myShareBeanList.add( new MyShareBean( jsonObject.getJSONObject( "UserInfo").getString( "nickname"), jsonObject.getJSONObject( "UserInfo").getString( "avatar"), jsonObject.getInt( "create_time") + "", jsonObject.getInt( "score") + "", jsonObject.getInt( "type"), jsonObject.getInt( "auth")));
                                    score += jsonObject.getInt( "score");
                                }
                                else{
                                    myShareBeanList.add( new MyShareBean( "未注册", "http://cdn.example/0fff78383386e97da04dadd6ec01bce5.png?v=396486", jsonObject.getInt( "create_time") + "", jsonObject.getInt( "score") + "", jsonObject.getInt( "type"), jsonObject.getInt( "auth")));
                                }
                        }

                        // The total and the list are refreshed only after the whole array has been
                        // read.
                        tv_earnings.setText( score + "");//收益
                        myShareAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initClick() {
        /**
         * 点击某个位置操作
         */
        iv_back.setOnClickListener( view -> {
            finish();
        });

        // Opens ShareActivity with no extras, while back only finishes this screen.
        rel_share_get_integral.setOnClickListener( view -> {
            startActivity( new Intent( MyShareActivity.this, ShareActivity.class));
        });
    }
}
