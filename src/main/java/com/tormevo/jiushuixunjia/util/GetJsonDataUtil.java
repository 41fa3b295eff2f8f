/*
 * Loads a JSON text from the app's assets and turns it into a list of Three_Sort with Gson; the
 * text getJson returns is what parseData takes.
 */
package com.tormevo.jiushuixunjia.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tormevo.jiushuixunjia.login.myClass.Three_Sort;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

//读取assets下的省市区json
public class GetJsonDataUtil {
    public String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        // readLine drops line breaks, so the text comes back joined on one line, which JSON
        // accepts because its line breaks are only whitespace.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // A missing or unreadable asset is only printed, and whatever was read so far is
            // returned, possibly an empty string.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    public static ArrayList<Three_Sort> parseData(String result) {
        // The anonymous TypeToken subclass keeps the list's element type, which erasure would
        // otherwise lose.
        return new Gson().fromJson(result, new TypeToken<ArrayList<Three_Sort>>() {
        }.getType());
    }
}
