/*
 * Binder service that exposes NearmePackageProviderImpl's package operations to other processes
 * and fans its change events back to them. start, startForStat, startForStatWithData and getStatus
 * store the caller's IOnChangeCallback keyed by Binder.getCallingPid(), so each process holds one
 * callback, and a newer call replaces the older one. The provider listener registered in the
 * constructor forwards each event's pkg, status, percent and errorCode to every stored callback
 * and prunes the ones whose process is gone. dispose removes the caller's entry, and one shared
 * instance is served through InstanceHolder.
 */
package com.nearme.instant.platform.impl;

import app.core.NearmePackageProvider;

import android.content.Context;
import android.os.Binder;
import android.os.DeadObjectException;
import android.os.RemoteException;

import androidx.annotation.Keep;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.card.INearmePackageProvider;
import com.nearme.instant.card.IOnChangeCallback;
import com.nearme.instant.common.utils.LogUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public class NearmePackageBinderImpl extends INearmePackageProvider.Stub {

    private static final String TAG = "NearmePackageBinderImpl";
    private static final int INTERVAL_TIME = 1000;

    private NearmePackageProvider provider;

    private Context context;

    /**
     * A ConcurrentHashMap, so binder threads can add and remove callbacks while onChange iterates
     * over it.
     */
    private Map<Integer, IOnChangeCallback> onChangeCallbackMap;



    private NearmePackageProvider.ProviderListener onChangeListener = new NearmePackageProvider.ProviderListener() {
        @Override
        public void onChange(NearmePackageProvider.ChangeEvent changeEvent) {

            new StringBuilder().append("onChange:").append(changeEvent.toString());

            // Pids are gathered during the pass and removed only after every callback has been
            // tried.
            List<Integer> deadPids = new ArrayList<>();

            for(Map.Entry<Integer, IOnChangeCallback> entry : onChangeCallbackMap.entrySet()){

                IOnChangeCallback callback = entry.getValue();

                if(callback == null) {
                    LogUtility.e(TAG, "onChange error:callback == null");
                    deadPids.add(entry.getKey());
                } else {

                    try {
                        // A callback whose binder is no longer alive is marked dead without being
                        // called.
                        if(!callback.asBinder().isBinderAlive()){
                            deadPids.add(entry.getKey());
                            continue;
                        }
                        callback.onChange(changeEvent.pkg, changeEvent.status, changeEvent.percent, changeEvent.errorCode);
                    } catch (DeadObjectException e) {
                        deadPids.add(entry.getKey());
                    } catch (Exception e){
                        LogUtility.e(TAG, "onChange error:", e);
                    }
                }
            }

            LogUtility.w(TAG, "Remove dead callback, pids: " + deadPids);
            for(Integer pid : deadPids){
                onChangeCallbackMap.remove(pid);
            }
        }

    };

    /**
     * The shared instance is created when InstanceHolder is first loaded, which happens on the
     * first call here.
     */
    public static INearmePackageProvider getInstance(){
        return InstanceHolder.getInstance();
    }

    public static  class InstanceHolder{

        private InstanceHolder(){}

        public static INearmePackageProvider INSTANCE = new NearmePackageBinderImpl();

        public static INearmePackageProvider getInstance(){
            return INSTANCE;
        }
    }

    public NearmePackageBinderImpl(){
        provider = new NearmePackageProviderImpl();
        // The listener is attached once here and never removed, so every provider event reaches
        // onChangeListener for this instance's lifetime.
        provider.addListener(onChangeListener);
        onChangeCallbackMap = new ConcurrentHashMap<>();
        context = AppUtil.getAppContext();
    }

    @Override
    public boolean support() throws RemoteException {
        return provider.support(context);
    }

    @Override
    public void start(String type, String packageName, String source, String networkType, IOnChangeCallback callback) throws RemoteException {
        // Keyed by the calling process, so a second call from the same process replaces its
        // earlier callback. Events for every package then go to that latest callback.
        onChangeCallbackMap.put(Binder.getCallingPid(), callback);
        provider.start(context, type, packageName, source, networkType);
    }

    @Override
    public void startForStat(String type, String packageName, String source, String networkType,
                             String downLoadSource, String sourcePackage, IOnChangeCallback callback) throws RemoteException {
        onChangeCallbackMap.put(Binder.getCallingPid(), callback);
        provider.startForStat(context, type, packageName, source, networkType, downLoadSource,
                sourcePackage);
    }

    @Override
    public void startForStatWithData(String type, String packageName, String source, String networkType,
                                     String downLoadSource, String sourcePackage, IOnChangeCallback callback,
                                     Map data) throws RemoteException {
        onChangeCallbackMap.put(Binder.getCallingPid(), callback);
        provider.startForStatWithData(context, type, packageName, source, networkType, downLoadSource, sourcePackage, data);
    }

    @Override
    public void getStatus(String packageName, IOnChangeCallback callback) throws RemoteException {
        onChangeCallbackMap.put(Binder.getCallingPid(), callback);
        provider.getStatus(context, packageName);
    }

    @Override
    public void cancel(String packageName) throws RemoteException {
        // cancel and pause leave the callback map alone, so registered callbacks keep receiving
        // events.
        provider.cancel(context, packageName);
    }

    @Override
    public void pause(String packageName) throws RemoteException {
        provider.pause(context, packageName);
    }

    @Override
    public void dispose() throws RemoteException {
        // Removes only the calling process's callback. The provider's work for that package is not
        // stopped.
        onChangeCallbackMap.remove(Binder.getCallingPid());
    }
}
