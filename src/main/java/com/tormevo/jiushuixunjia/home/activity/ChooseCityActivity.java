/*
 * Shows the name passed in as the "city" extra and a list of cities fetched from the server, and
 * lets the user pick one. initView must run before initData and initClick, because both use the
 * adapter it builds over cityList. The city list request carries the stored token map as headers,
 * and each successful reply is appended to cityList. Tapping a city posts the user id and the
 * city's id as "area" to the profile edit endpoint; once that reply arrives the picked name goes
 * back to the caller as "cityName" with RESULT_OK.
 */
package com.tormevo.jiushuixunjia.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.home.adapter.CityAdapter;
import com.tormevo.jiushuixunjia.home.bean.CityBean;
import com.tormevo.jiushuixunjia.util.ShareUtil;
import com.tormevo.jiushuixunjia.util.UrlUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ChooseCityActivity extends AppCompatActivity {

    private ImageView back;
    private TextView cityName;
    private RecyclerView cityRecycler;

    private LinearLayoutManager manager;
    private String city;
    /**
     * Backs the adapter directly, so appending here and calling notifyDataSetChanged is enough to
     * show new rows; it is never cleared.
     */
    private List<CityBean.ContentBean> cityList = new ArrayList<>();
    private CityAdapter adapter;
    /**
     * The launching intent is kept and later handed to setResult, so the result carries the
     * original extras, such as "city", plus "cityName".
     */
    Intent intent;
    /**
     * Name of the city tapped last; a second tap before the first reply arrives overwrites it.
     */
    String cityNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_city);
        intent = getIntent();
        city = intent.getStringExtra("city");
        initView();
        initData();
        initClick();
    }

    private void initData() {
        // Sends no form parameters, only the token headers.
        PostFormBuilder builder = OkHttpUtils.post().url(UrlUtil.Url+"api/login/CityList");
        builder.headers(ShareUtil.getToken(this)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                CityBean cityBean = new Gson().fromJson(response, CityBean.class);
                // Any code other than 200 leaves the list as it was.
                if(cityBean.getCode()==200){
                    List<CityBean.ContentBean> content = cityBean.getContent();
                    cityList.addAll(content);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initClick() {
        // Read once when the listeners are set up, so every tap sends the uid stored at that
        // moment.
        String uid = ShareUtil.getToken(ChooseCityActivity.this).get("uid");
        back.setOnClickListener(v -> finish());
        // data is the city name shown in the row and id is the value sent as "area".
        adapter.setOnClick((data, id) -> {
            cityNames=data;
            PostFormBuilder builder = OkHttpUtils.post().url(UrlUtil.Url+"api/center/useredit");
            builder.headers(ShareUtil.getToken(this)).addParams("user_id", uid).addParams("area",""+id).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                        // Runs on any successful HTTP reply without reading its body, so the
                        // picked name is returned whatever the server answered.
                        intent.putExtra("cityName",cityNames);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            });

        });
    }

    private void initView() {
        back = findViewById(R.id.back);
        cityName = findViewById(R.id.city_name);
        cityRecycler = findViewById(R.id.city_recycler);
        cityName.setText(city);
        adapter = new CityAdapter(cityList,this);
        manager = new LinearLayoutManager(this);
        cityRecycler.setLayoutManager(manager);
        cityRecycler.setAdapter(adapter);
    }
}
