package com.tormevo.jiushuixunjia.me.fragment;

import android.content.Intent;
import android.widget.Toast;

import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the server reply to a goods deletion request and removes the item from the list.
 */
class ShipmentLoadingFragment$1 extends StringCallback {
    final ShipmentLoadingFragment fragment;
    /**
     * The row index as it was at click time. removeAt uses it unchanged.
     */
    final int position;

    ShipmentLoadingFragment$1(ShipmentLoadingFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    public void onError(Call call, Exception e, int id) {
    }

    public void onResponse(String response, int id) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // The same -10001 handling as the list request: the full response is broadcast under
            // "key" and nothing else happens.
            if (jsonObject.optInt("code") == -10001) {
                Intent intent = new Intent();
                intent.putExtra("key", jsonObject.toString());
                intent.setAction("通知");
                this.fragment.getActivity().sendBroadcast(intent);
                return;
            }

            // getInt throws if code is missing or not numeric, and the catch only prints the
            // error. The row is removed only on 200.
            if(jsonObject.getInt("code")==200){
                fragment.meStoreAdapter.removeAt(position);
                Toast.makeText(fragment.getContext(),"商品已删除",Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
