/*
 * Reports whether the device has a connected active network. It returns false, instead of
 * throwing, when ACCESS_NETWORK_STATE is not granted, when there is no active network, or when any
 * call fails.
 */
package com.nearme.play.sdk.game.toolbar;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;

import com.nearme.play.log.QGLog;

public class ToolBarDialogUtil {
    public static boolean isNetworkAvailable(Context context){
        try{
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Checked before getActiveNetworkInfo, which needs this permission.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED)
            {
                QGLog.d("ToolbarMoreDialog", "isNetworkAvailable no permission");
                return false;
            }
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if(networkInfo == null) {
                QGLog.d("ToolbarMoreDialog", "isNetworkAvailable networkInfo == null");
                return false;
            }else{
                return networkInfo.isConnected();
            }
        }catch (Throwable e){
            QGLog.d("ToolbarMoreDialog", "isNetworkAvailable error");
            return false;
        }
    }
}
