// Stand-in for okhttputils (com.zhy:okhttputils): the post() entry point; requests run on okhttp3 (see RequestCall).
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;

public class OkHttpUtils {

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
