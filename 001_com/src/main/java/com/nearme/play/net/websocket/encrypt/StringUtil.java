package com.nearme.play.net.websocket.encrypt;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Base64;

/**
 * Helper that turns raw bytes into Base64 text; failures are swallowed and yield an empty string.
 */
public class StringUtil {


    @TargetApi(Build.VERSION_CODES.M)
    public static String createString(byte[] bytes){

        String str="";
        try {

            // Base64.DEFAULT means the output carries line breaks every 76 characters and
            // a trailing newline.
            str=new String(Base64.encode(bytes, Base64.DEFAULT));
        } catch(Exception e) {
            e.printStackTrace();
        }
        return str;
    }

}
