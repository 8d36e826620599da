/*
 * Reads the asset file named "config" plus the channel name plus ".json" and returns its whole
 * text as one string.
 */
package com.melrifen.international.scooter.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class JsonUtils {

    public static String getConfig(Context context) {
        StringBuilder configJsonBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            BufferedReader br = new BufferedReader(new InputStreamReader(assetManager.open("config" + APPUtils.getChannelName(context) + ".json")));
            String next;
            // Lines are joined without separators; on an IOException whatever was read so far is
            // returned, possibly an empty string.
            while ((next = br.readLine()) != null) {
                configJsonBuilder.append(next);
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return configJsonBuilder.toString();
    }
}
