/*
 * Hosts an Android service, both bound and started, that loads an AR engine from a plugin APK at
 * runtime and forwards most AIDL calls to it by reflection. On creation, and whenever a reload is
 * asked for through an intent extra or the binder, initService first destroys the previous plugin
 * instance. It then checks on a worker thread whether the staged files under the plugin path's
 * temp folder match their remote sizes, copies them into place, and has PluginManager load the
 * APK. After that it looks up every plugin method into the Method fields, starts the camera and
 * shares the plugin's surface with the client. The binder stub only reads those fields, so until a
 * load has set them its calls do nothing or return a default.
 */
package com.oplus.oarsdk;

import app.core.ChannelCreator;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.galvotia.oarservice.IOARClient;
import com.galvotia.oarservice.IOARService;
import com.galvotia.oarservice.data.CaptureRequestParameter;
import com.galvotia.oarservice.data.PlaneInfo;
import com.galvotia.oarservice.data.StateInfo;
import com.oplus.oarsdk.toast.Toaster;
import com.oplus.oarsdk.utils.PluginManager;
import com.oplus.oarsdk.utils.Utils;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public class OARService extends Service {
    private final String TAG = "OARService";
    public static String mModelName;
    private Context mContext;
    /**
     * Plugin object created by newInstance in initService; every reflected Method field is invoked
     * on it, and it is replaced on each load that gets past loadPlugin.
     */
    private Object mOarServiceInstance;
    private Class<?> mOarServiceClass;
    /**
     * These Method fields are filled one after another in initService and stay null until the
     * first successful load; the binder methods test them for null before invoking.
     */
    private Method mOnCreateMethod;
    private Method mOnDestroy;
    private Method mStartProcessCamera;
    private Method mConfigureOxdr;
    private Method mStartOxdr;
    private Method mStopOxdr;
    private Method mGetOxdrRawState;
    private Method mGetOxdrUnityState;
    private Method mGetBuildModel;
    private Method mGetOARClientProxy;
    private Method mSharedSurface;
    private Method mgetCameraBuilder;
    private Method mgetDrawResult;
    private Method mgetTrackingState;
    private Method mgetViewMatrix;
    private Method mGetPlane;
    private Method mSetSlamState;

    /**
     * Surface returned by the plugin's getSurface, passed to the client through onSurfaceShared
     * both after a load and after the client registers.
     */
    private Surface mSurface;
    private ImageReader.OnImageAvailableListener mOnImageAvailableListener;
    /**
     * Client callback stored by getOARClientProxy; initService shares the surface with it only if
     * it is already set when the load finishes.
     */
    private IOARClient mOARClientProxy;

    /**
     * Class loader taken from PluginManager after each load, used to resolve the plugin classes by
     * name.
     */
    private DexClassLoader mCalssLoader;
    /**
     * Constants used by createNotification; the channel is created with high importance on API 26
     * and above.
     */
    private final int NOTIFICATION_ID = 1;
    private final String CHANNEL_ID = "OARService";
    private final String CHANNEL_NAME = "OARService_Notification";
    private final int IMPORTANCE = NotificationManager.IMPORTANCE_HIGH;
    private PluginManager mPluginManager;
    private static final int REQUEST_CODE_READ_EXTERNAL_STORAGE = 123;
    private boolean mIsResumed;
    /**
     * One of the three package names accepted by verifyAPPSignature, which compares the name it is
     * given as a plain string.
     */
    private final String EXPECTED_SIGNATURE_SHA256_TEST = "com.example.oarsdktest";

    //应用名，替代签名校验
    private final String EXPECTED_SIGNATURE_SHA256_AR_GAME = "com.DefaultCompany.ARZombies";
    private final String EXPECTED_SIGNATURE_SHA256_HUFU = "com.nearme.instant.platform";


    /**
     * Creates a new instance of the {@link OARService}.
     */
    public OARService() {
    }

    /**
     * Recursively copies an asset folder into a filesystem directory. Example: srcPath "a" holding
     * a file x and a folder d writes dstPath/x, then recurses with a/d and dstPath/d. The first
     * IOException stops the whole copy and is only printed, so a partial tree may remain.
     */
    public static void copyAssets(Context context, String srcPath, String
            dstPath)
    {
        try {
            AssetManager assetManager = context.getAssets();
            String[] fileList = assetManager.list(srcPath);

            if (fileList == null) {
                return;
            }

            // dstPath is a directory.
            File dstDir = new File(dstPath);
            if (!dstDir.exists()) {
                // The destination directory is created before any file is written into it,
                // including parent directories.
                dstDir.mkdirs();
            }

            for (String fileName : fileList) {
                String currentSrcPath = srcPath + "/" + fileName;
                String currentDstPath = dstPath + "/" + fileName;

                Log.e("dev", "file:" + fileName);
                // currentSrcPath is a file
                if (assetManager.list(currentSrcPath).length <= 0) {
                    InputStream input =
                            assetManager.open(currentSrcPath);
                    FileOutputStream output = new FileOutputStream(
                            currentDstPath);

                    byte[] buffer = new byte[1024];

                    // Copies in 1 KB chunks until read returns -1 at end of stream.
                    for (int readBytes;
                         (readBytes = input.read(buffer)) != -1; ) {
                        output.write(buffer, 0, readBytes);
                    }

                    output.close();
                    input.close();
                } else {
                    copyAssets(context, currentSrcPath, currentDstPath);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the "OARService" notification. On API 26 and above the channel is registered first,
     * because notifications there must name an existing channel.
     */
    private Notification createNotification() {
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(CHANNEL_ID, CHANNEL_NAME, IMPORTANCE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
            builder.setContentTitle("OARService")
                    .setContentText("正在运行...");
            notification = builder.build();
        } else {
            notification = new NotificationCompat.Builder(this)
                    .setContentTitle("OARService")
                    .setContentText("正在运行...")
                    .build();
        }
        return notification;
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(String channelId, String channelName, int importance) {
        // Builds the channel through ChannelCreator, then registers it. Registering the same ID
        // again updates the existing channel and does not add a second one.
        NotificationChannel channel = ChannelCreator.createChannel(channelId, channelName, importance);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * AIDL stub returned by onBind to every client. Most methods are synchronized on the stub, so
     * plugin calls from different binder threads run one at a time. getOARClientProxy,
     * getServiceVersion and verifyAPPSignature are not synchronized, and initService called from
     * lifecycle callbacks does not take this lock.
     */
    private final IOARService.Stub mBinder = new IOARService.Stub() {
        /**
         * @param VersionName 例如"2.2.0"
         * @return 例如220
         */
        private int getVersionCode(String VersionName) {
            // Example: "2.2.0" splits into 2, 2 and 0, giving 2*100 + 2*10 + 0 = 220. Fewer than
            // three parts throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
            // NumberFormatException.
            String[] version = VersionName.split("\\.");
            return Integer.parseInt(version[0]) * 100 + Integer.parseInt(version[1]) * 10 + Integer.parseInt(version[2]);
        }

        @Override
        public synchronized void destroyService() throws RemoteException {
            Log.d(TAG, "destroyService start");
            // Runs the service's own onDestroy, which destroys the plugin instance and calls
            // stopSelf; the reflected Method fields keep their values.
            OARService.this.onDestroy();
        }

        @Override
        public synchronized void getBuildModel(String model) throws RemoteException {
            Log.d(TAG,"oarservice getBuildModel = "+model);
            // Does nothing before any plugin has been loaded.
            if (mGetBuildModel == null) return;
            try {
                mGetBuildModel.invoke(mOarServiceInstance, model);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void getOARClientProxy(IOARClient proxy) throws RemoteException {
            Log.d(TAG, "getOARClientProxy service=" + OARService.this);
            // The proxy is stored at once, so a later initService can also share the surface with
            // it.
            mOARClientProxy = proxy;
            mIsResumed = true;
            // The posted task reads mSharedSurface and mOarServiceInstance when it runs, one
            // second later on the main thread, so a load that finishes within that second is still
            // picked up.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                try {
                    Log.d(TAG,"mStartProcessCamera = "+mStartProcessCamera);
                    if (mSharedSurface != null) {
                        mSurface = (Surface) mSharedSurface.invoke(mOarServiceInstance);
                        // A RemoteException here, for example from a client that has died, is only
                        // printed.
                        mOARClientProxy.onSurfaceShared(mSurface);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 1000);

        }

        @Override
        public synchronized StateInfo getOxdrRawState() throws RemoteException {
            // Returns null both before the plugin is loaded and when the reflective call fails.
            if (mGetOxdrRawState == null) return null;
            StateInfo state = null;
            try {
                state = (StateInfo) mGetOxdrRawState.invoke(mOarServiceInstance);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return state;
        }

        @Override
        public synchronized StateInfo getOxdrUnityState() throws RemoteException {
            if (mGetOxdrUnityState == null) return null;
            StateInfo state = null;
            try {
                state = (StateInfo) mGetOxdrUnityState.invoke(mOarServiceInstance);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return state;
        }

        @Override
        public int  getServiceVersion() throws RemoteException {
            // A fixed version of 22, independent of the loaded plugin.
            return Integer.parseInt("22");
        }

        @Override
        public synchronized void configureOxdr(int case_mod) throws RemoteException {
            if (mConfigureOxdr == null) return;
            try {
                mConfigureOxdr.invoke(mOarServiceInstance, case_mod);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public synchronized int startOxdr() throws RemoteException {
            // Returns -1 both when no plugin is loaded and when the invocation throws; otherwise
            // it returns the plugin's int, unboxed.
            if (mStartOxdr == null) return -1;
            int state = -1;
            try {
                state = (int) mStartOxdr.invoke(mOarServiceInstance);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return state;
        }

        @Override
        public synchronized int stopOxdr() throws RemoteException {
            if (mStopOxdr == null) return -1;
            int state = -1;
            try {
                state = (int) mStopOxdr.invoke(mOarServiceInstance);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return state;
        }

        @Override
        public boolean verifyAPPSignature(String packageName) throws RemoteException {
            Log.d(TAG, "verifyAPPSignature: " + packageName);
            // True only for an exact match with one of the three package-name constants; a null
            // packageName throws NullPointerException.
            return packageName.equals(EXPECTED_SIGNATURE_SHA256_TEST) ||
                    packageName.equals(EXPECTED_SIGNATURE_SHA256_AR_GAME) || packageName.equals(EXPECTED_SIGNATURE_SHA256_HUFU);
        }

        @Override
        public synchronized void reloadService() {
            Log.d(TAG, "reloadService");
            // Forces a reload. This runs on the binder thread while holding the stub lock, and it
            // blocks until the network size checks and the plugin load have finished.
            initService(true);
        }

        @Override
        public synchronized float[] getViewMatrix(int id) throws RemoteException {
            // Returns an empty array, not null, when no plugin is loaded or the call fails.
            float[] matrix = new float[]{};
            if (mgetViewMatrix == null){
                return matrix;
            }
            try {
                matrix = (float[]) mgetViewMatrix.invoke(mOarServiceInstance,id);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return matrix;
        }

        @Override
        public synchronized long getTrackingState() throws RemoteException {
            if (mgetTrackingState == null){
                return -1;
            }
            long state = -1;
            try {
                // The plugin's result is unboxed as a Long. Any other type throws
                // ClassCastException, which is caught and leaves -1.
                state =  (long)mgetTrackingState.invoke(mOarServiceInstance);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return state;
        }

        @Override
        public synchronized String getDrawResult() throws RemoteException {
            if (mgetDrawResult == null){
                return null;
            }
            String state = null;
            try {
                state =  (String)mgetDrawResult.invoke(mOarServiceInstance);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return state;
        }

        @Override
        public synchronized List<CaptureRequestParameter> getCameraBuilder() throws RemoteException {
            if (mgetCameraBuilder == null){
                return null;
            }
            List<CaptureRequestParameter> state = null;
            try {
                // Unchecked cast; the element type is not checked here, only when a caller reads
                // the elements.
                state =  (List<CaptureRequestParameter>)mgetCameraBuilder.invoke(mOarServiceInstance);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return state;
        }

        @Override
        public synchronized List<PlaneInfo> getPlaneInfo() throws RemoteException {
            if (mGetPlane == null){
                return null;
            }
            List<PlaneInfo> state = null;
            try {
                state =  (List<PlaneInfo>)mGetPlane.invoke(mOarServiceInstance);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return state;
        }

        @Override
        public synchronized void setSlamState(int slamState) throws RemoteException {
            Log.i("dev-test","oarsdk setSlamState:" + slamState);
            if (mSetSlamState == null) return;
            try {
                mSetSlamState.invoke(mOarServiceInstance, slamState);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e);
            }
        }

    };
     public boolean copy_flag = true ;

    /**
     * True only if temp/<localApkName> exists with a length equal to the remote APK's
     * Content-Length, and temp/vins-dev.zip exists with a length equal to the remote config zip's.
     * It makes up to two HEAD requests, so initService runs it off the calling thread.
     */
    private boolean isCopy(){
        boolean isCopySuccess = true;
        File localFile = new File(Utils.getPluginPath(mContext) + "/temp/", Constants.localApkName);
        if(localFile.exists()){
            // APK 文件存在
            Log.d(TAG, "APK file exists: " + localFile.getAbsolutePath());
            long localSize = localFile.length();
            // getRemoteFileSize gives -1 when the request fails or the server sends no length. No
            // file length equals -1, so an unreachable server counts as a mismatch.
            long remoteSize = getRemoteFileSize(Constants.apkUrl);
            if(localSize != remoteSize){
                return false;
            }

            File localZipFile = new File(Utils.getPluginPath(mContext) + "/temp/", "vins-dev.zip");
            if(localZipFile.exists()){

                Log.d(TAG, "zip file exists: " + localZipFile.getAbsolutePath());
                long localZipFileSize = localZipFile.length();
                long remoteZipSize = getRemoteFileSize(Constants.configZipUrl);
                if(localZipFileSize != remoteZipSize){
                    isCopySuccess = false;
                }else{
                    isCopySuccess = true;
                }

            }else{
                isCopySuccess = false;
            }

        }else{
            // APK 文件不存在
            isCopySuccess = false;
        }
        return isCopySuccess;
    }
    /**
     * A HEAD request fetches only the headers. getContentLength returns an int and reports -1 for
     * unknown lengths and for lengths above Integer.MAX_VALUE.
     */
    private static long getRemoteFileSize(String urlString) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("HEAD");
            connection.connect();
            return connection.getContentLength();
        } catch (IOException e) {
            return -1;
        }
    }
    /**
     * Reloads the plugin in a set order: destroy the old instance, sync staged files, load the
     * APK, resolve its methods, then start it and share its surface. isPrepareReload is passed
     * through to PluginManager.loadPlugin.
     */
    private void initService(boolean isPrepareReload) {
        Log.d(TAG, "OARService initService reload =" + isPrepareReload + " ，mOarServiceInstance: " + mOarServiceInstance);
        try {
            // Skipped on the first call, when neither the method nor the instance exists yet.
            if (mOnDestroy != null && mOarServiceInstance != null) {
                mOnDestroy.invoke(mOarServiceInstance);
            }
            File localApkFile = new File(Utils.getPluginPath(mContext) + Constants.localApkName);
            // The APK file is made writable by its owner so copyDirectory can overwrite it, then
            // set back to read-only after the copy.
            localApkFile.setReadable(true, false);
            localApkFile.setWritable(true);

            // isCopy does network I/O, which Android does not allow on the main thread where
            // onCreate runs. It therefore goes to a single-thread executor, and this thread waits
            // on get.
            Callable<String> callable = new Callable<String>() {
                @Override
                public String call() throws Exception {
                    return String.valueOf(isCopy());
                }
            };
            FutureTask<String> futureTask = new FutureTask<>(callable);
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.submit(futureTask);
            // shutdown lets the one queued task finish and then ends the executor's thread.
            executor.shutdown();
            // Stays "false" if the wait is interrupted or the task throws, so nothing is copied in
            // that case.
            String result = "false";
            try {
                result = futureTask.get();
                System.out.println("Network result: " + result);
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
            }

            boolean isCopySuccess = true;
            if(Boolean.parseBoolean(result)){
                isCopySuccess = true;
            }else{
                isCopySuccess = false;
            }

            // Copies the whole temp tree over the plugin directory, overwriting files with the
            // same name, only when both staged files matched their remote sizes.
            if (isCopySuccess) {
                File sourceDirectory = new File(Utils.getPluginPath(mContext) + "/temp/");
                File zipDirectory = new File(Utils.getPluginPath(mContext));
                copyDirectory(sourceDirectory, zipDirectory);
            }

            localApkFile.setReadable(true, false);
            localApkFile.setWritable(false);

            // A false return is treated as "already loaded". The method then ends, and every
            // reflected field keeps its previous value.
            boolean isReload = mPluginManager.loadPlugin(Utils.getPluginPath(mContext) + Constants.localApkName, isPrepareReload);
            if (!isReload) {
                Log.d(TAG, "initService is already loaded ignore mOarServiceInstance = " + mOarServiceInstance);
                return;
            }

            mCalssLoader = mPluginManager.getCalssLoader();
            mOarServiceClass = mCalssLoader.loadClass("com.galvotia.oarservice.OARServiceplugin");
            //扫描插件gyrinfo的公开方法
            // 获取要扫描的插件类
            Class<?> gyrInfoClass = mCalssLoader.loadClass("com.galvotia.oarservice.data.GyrInfo");

            // 确保类加载成功
            if (gyrInfoClass != null) {
                // 使用反射 API 获取类中的所有方法
                Method[] methods = gyrInfoClass.getMethods();

                // 循环遍历所有方法
                Log.d(TAG, "initService load plugin GyrInfo all Public methods:");

                for (Method method : methods) {
                    // 打印当前方法的名称
                    Log.d(TAG, "initService GyrInfo method: " + method.getName());
                }
            }
            Log.d(TAG, "mOarServiceClass = " + mOarServiceClass);
            // Requires a public no-argument constructor on the plugin class.
            mOarServiceInstance = mOarServiceClass.newInstance();
            Log.d(TAG, "mOarService = " + mOarServiceInstance);
            // getMethod throws NoSuchMethodException at the first name or signature that is
            // missing. The lookups that follow are then skipped, so the plugin must expose all of
            // these as public methods.
            mOnCreateMethod = mOarServiceClass.getMethod("onCreate", Context.class);
            mOnDestroy = mOarServiceClass.getMethod("onDestroy");
            mStartProcessCamera = mOarServiceClass.getMethod("startProcessCamera", int.class, int.class);
            mConfigureOxdr = mOarServiceClass.getMethod("configureOxdr", int.class);
            mStartOxdr = mOarServiceClass.getMethod("startOxdr");
            mStopOxdr = mOarServiceClass.getMethod("stopOxdr");
            mGetOxdrRawState = mOarServiceClass.getMethod("getOxdrRawState");
            mGetOxdrUnityState = mOarServiceClass.getMethod("getOxdrUnityState");
            mGetBuildModel = mOarServiceClass.getMethod("getBuildModel", String.class);
            mGetOARClientProxy = mOarServiceClass.getMethod("getOARClientProxy");
            mSharedSurface = mOarServiceClass.getMethod("getSurface");
            mSetSlamState = mOarServiceClass.getMethod("setSlamState", int.class);

            mgetCameraBuilder = mOarServiceClass.getMethod("getCameraBuilder");
            mgetDrawResult = mOarServiceClass.getMethod("getDrawResult");
            mgetTrackingState = mOarServiceClass.getMethod("getTrackingState");
            mgetViewMatrix = mOarServiceClass.getMethod("getViewMatrix",int.class);
            mGetPlane = mOarServiceClass.getMethod("getPlane");
            // Order matters here: the device model is passed before onCreate, then the camera
            // starts at 640x480, then the surface is fetched. All of these run on the thread that
            // called initService.
            mGetBuildModel.invoke(mOarServiceInstance, android.os.Build.MODEL);
            mOnCreateMethod.invoke(mOarServiceInstance, mContext);
            if (mStartProcessCamera != null) {
                mStartProcessCamera.invoke(mOarServiceInstance, 640, 480);
            }

            if (mSharedSurface != null) {
                Log.d(TAG, "mSurface = (Surface) mSharedSurface.invoke(mOarServiceInstance)1" + mSurface);
                mSurface = (Surface) mSharedSurface.invoke(mOarServiceInstance);
                Log.d(TAG, "mSurface = (Surface) mSharedSurface.invoke(mOarServiceInstance)2" + mSurface);
                // On the first load no client is usually registered yet; in that case
                // getOARClientProxy shares the surface later through its delayed task.
                if (mOARClientProxy != null) {
                    Log.d(TAG, "mOARClientProxy:" + mOARClientProxy);
                    mOARClientProxy.onSurfaceShared(mSurface);
                }
            }
        } catch (Exception e) {
            // Any failure is only printed. The service keeps running, and binder calls use
            // whatever fields were set before the failure.
            e.printStackTrace();
        }
    }

    // Logs the package's last update time
    private void printBuildDate() {
        try {
            long lastUpdateTime = getPackageManager().getPackageInfo(getPackageName(), 0).lastUpdateTime;
            // The time is formatted in the device's default locale and time zone.
            String buildDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(lastUpdateTime));
            Log.d(TAG, "Oar service APK Build Date: " + buildDate);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Failed to get package info", e);
        }
    }

    /**
     * Recursively mirrors source into destination, creating directories as needed. Existing files
     * with the same name are overwritten and other files are left alone. A missing source makes
     * listFiles return null, and nothing is copied.
     */
    public void copyDirectory(File source, File destination) throws IOException {
        if (!destination.exists()) {
            destination.mkdirs();
        }

        File[] files = source.listFiles();
        if (files == null) return;


        for (File file : files) {
            File newFile = new File(destination, file.getName());
            if (file.isDirectory()) {
                copyDirectory(file, newFile);
            } else {
                copyFile(file, newFile);
            }
        }
    }

    public void copyFile(File source, File destination) throws IOException {
        Log.d(TAG, "copyFile " + source.getPath() + " to " + destination.getPath());
        // Try-with-resources closes both streams even if a write fails. Opening the output
        // truncates any existing destination file.
        try (FileInputStream inputStream = new FileInputStream(source);
             FileOutputStream outputStream = new FileOutputStream(destination)) {

            // Create a buffer to store the data temporarily
            byte[] buffer = new byte[4096]; // 4KB buffer
            int bytesRead;

            // Read the source file and write to the destination
            while ((bytesRead = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, bytesRead);
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind");
        // The needreload extra is read only when the intent carries extras. The system calls
        // onBind once per distinct intent and reuses the binder for later binds, so those binds do
        // not reach this code.
        if (intent.getExtras() != null) {
            boolean isPrepareReload = intent.getBooleanExtra("needreload", false);
            if (isPrepareReload) {
                Log.d(TAG, "onBind: need reload");
                initService(true);
            }
        }
        // Every client receives the same stub instance.
        return mBinder;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "OARService onCreate: " + this);
        // The application context is what PluginManager and the plugin's onCreate receive.
        mContext = getApplicationContext();
        mPluginManager = PluginManager.getInstance();
        // PluginManager must be initialised before initService calls loadPlugin.
        mPluginManager.init(mContext);
        // Runs on the main thread and blocks there until the remote size checks and the plugin
        // load are done.
        initService(false);

        Toaster.init(getApplication());
        Log.d(TAG, "OARService onCreate mOarServiceInstance: " + mOarServiceInstance);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        // The plugin is torn down after super.onDestroy. The try block is needed because invoking
        // with a null instance, or a plugin that throws, would otherwise escape.
        super.onDestroy();
        Log.d(TAG,"dev start onDestroy!");
        try {
            if (mOnDestroy != null) {
                mOnDestroy.invoke(mOarServiceInstance);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // stopForeground(true) removes any foreground notification, and stopSelf asks the
            // system to stop the started service. When reached from destroyService, this is the
            // call that actually requests the stop.
            stopForeground(true);
            Log.d(TAG, "oarservice onDestroy!");
            stopSelf();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "onUnbind");
        // The default returns false, so onRebind is not called for later binds.
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand:  = " + this + ", flags = " + flags + " startId = " + startId);
        if (intent != null) {
            String action = intent.getAction();
            // getBooleanExtra returns false when the extra is absent, so only an explicit
            // needreload=true triggers a reload.
            boolean isPrepareReload = intent.getBooleanExtra("needreload", false);
            Log.d(TAG, "onStartCommand: action = " + action + ",isReload=" + isPrepareReload);
            if (intent.getExtras() != null) {
                if (isPrepareReload) {
                    Log.d(TAG, "onStartCommand: need reload");
                    initService(true);
                }
            }
            Log.d(TAG, "onStartCommand: done!");
        }
        // START_STICKY has the system recreate the service after it is killed and call
        // onStartCommand with a null intent, which the null check above skips.
        return START_STICKY;
    }
}
