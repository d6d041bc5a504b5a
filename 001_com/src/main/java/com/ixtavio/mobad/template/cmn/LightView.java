/*
 * Draws a stroked rounded rectangle whose horizontal gradient brightens from one end as the device
 * tilts, driven by accelerometer and magnetic-field readings. Construction checks that both
 * sensors exist; without them, every public method and onDraw return early and no Paint is
 * created. show or start registers the listener. dealSensor turns each reading into a tilt angle,
 * initColors maps that angle to an alpha, and LeftLight or rightLight rebuilds the gradient and
 * invalidates. stop or destroy unregisters and resets the tracking state, and allLight briefly
 * turns the whole outline opaque white.
 */
package com.ixtavio.mobad.template.cmn;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.template.cmn.baseview.BaseView;

import java.math.BigDecimal;
import java.math.RoundingMode;

@SuppressLint
("ViewConstructor")
public class LightView extends BaseView implements SensorEventListener {

    private Paint mPaint;
    private Context mContext;
    private int lineWidth;

    // 0xFFFFFF has a zero alpha byte, so each default stop is fully transparent white and the
    // outline stays invisible until a tilt or allLight sets an alpha.
    private int [] lineColors={0xFFFFFF,0xFFFFFF,0xFFFFFF};
    private LinearGradient linearGradient;
    private int lightWidth;
    private int lightHeight;
    private float mBorderRadius;
    // lastAccel and lastTime describe the last accepted reading and throttle dealSensor;
    // unRegisterSensorListener zeroes both.
    private float lastAccel;
    private long lastTime;
    // Minimum milliseconds between accepted readings.
    private static final int TIME_THRESHOLD = 100;
    // Non-null only while the listener is registered; initActionListener checks it to avoid
    // registering twice.
    private SensorManager mSensorManager;
    // Set by LeftLight and rightLight, so refreshLinear in allLight keeps the current direction.
    private boolean isRight;
    private boolean mIsPortrait;
    // Last degree that produced a redraw; an identical reading is skipped.
    private float laseDegree = 0;
    private static final String TAG = "LightView";
    private boolean isSupportShake;


    // Takes the fixed sizes from initView: a 44dp height and a 42dp radius, of which onDraw uses
    // half.
    public LightView(Context context,boolean isPortrait,int lightWidth) {
        super(context);
        this.mContext = context;
        mIsPortrait = isPortrait;
        this.lightWidth = lightWidth;
        checkSupportShake();
        initView();
    }

    // Takes the height and radius from the caller instead of the fixed dp values; onDraw still
    // halves the radius, so 20 gives 10 per corner.
    public LightView(Context context,boolean isPortrait,int lightWidth,int lightHeight, int borderRadius) {
        super(context);

        this.mContext = context;
        mIsPortrait = isPortrait;
        this.lightWidth = lightWidth;
        this.lightHeight = lightHeight;
        this.mBorderRadius = borderRadius;
        checkSupportShake();
        initViewNativeTemplate();
    }

    private void initViewNativeTemplate(){
        if (!isSupportShake) {
            return;
        }
        mPaint = new Paint();
        lineWidth = WinMgrTool.dip2px(mContext, 1);
        // The gradient spans lightWidth from x=0, matching the width of the drawn rectangle.
        linearGradient = new LinearGradient(0, 0, lightWidth, 0, lineColors, null, Shader.TileMode.CLAMP);

    }
    /**
     * 判断当前设备是否支持摇一摇
     */
    private void checkSupportShake(){
        Sensor mAccelerometerSensor = null;
        Sensor mMagneticSensor = null;
        try{
            // This local SensorManager shadows the field, so probing here leaves mSensorManager
            // null and initActionListener can still register later.
            SensorManager  mSensorManager = (SensorManager)mContext.getSystemService(Context.SENSOR_SERVICE);
            mAccelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            mMagneticSensor= mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        }catch (Throwable e){
            // A thrown error leaves both sensors null, which marks the view unsupported below.
            LogTool.d(TAG,"shake animal check",e);
        }
        // Both sensors are required because getRotationMatrix needs the gravity and geomagnetic
        // vectors.
        if(mAccelerometerSensor != null && mMagneticSensor != null){
            isSupportShake = true;
        }else{
            isSupportShake = false;
        }
    }

    private void  initView(){
        if (!isSupportShake) {
            return;
        }
        mPaint = new Paint();
        lightHeight = WinMgrTool.dip2px(mContext, 44);
        mBorderRadius = WinMgrTool.dip2px(mContext, 42);
        lineWidth = WinMgrTool.dip2px(mContext, 1);
        linearGradient=new LinearGradient(0, 0, lightWidth, 0, lineColors, null, Shader.TileMode.CLAMP);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isSupportShake) {
            return;
        }
        // The paint is reset on every draw, so only the current gradient, the 1dp stroke and
        // anti-aliasing apply.
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setShader(linearGradient);
        mPaint.setStrokeWidth(lineWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        RectF rect = new RectF(0,0,lightWidth,lightHeight);
        // Half of mBorderRadius is used for each corner; 42dp gives 21dp corners.
        canvas.drawRoundRect(rect, mBorderRadius / 2, mBorderRadius / 2, mPaint);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 传感器角度改变
     * @param event
     */

    @Override
    public void onSensorChanged(SensorEvent event) {
        dealSensor(event);
    }

    // Scratch buffers for the latest raw readings, the rotation matrix and the orientation; on
    // reset they are replaced rather than cleared.
    private float[] accelerometerValues=new float[3];
    private float[] magneticValues=new float[3];
    private float[] r=new float[9];
    private float[] values=new float[3];

    private void dealSensor(SensorEvent event) {
        if (!isSupportShake) {
            return;
        }
        // Events with fewer than three values are ignored.
        if(event!=null && event.values!=null&&event.values.length>=3) {

        // Each event updates only its own sensor's copy; the other copy keeps its last reading,
        // which is zeros until that sensor first reports.
        if(event.sensor.getType()==Sensor.TYPE_ACCELEROMETER)
            accelerometerValues=event.values.clone();
        else if(event.sensor.getType()==Sensor.TYPE_MAGNETIC_FIELD)
            magneticValues=event.values.clone();

        // values receives azimuth, pitch and roll in radians.
        SensorManager.getRotationMatrix(r, null, accelerometerValues,magneticValues);
        SensorManager.getOrientation(r, values);

            float degree;
            // Portrait tilt reads roll (values[2]) and landscape tilt reads pitch (values[1]).
            if (mIsPortrait) {
                degree = (float) Math.toDegrees(values[2]);
            } else {
                degree = (float) Math.toDegrees(values[1]);
            }
            long currentTime = System.currentTimeMillis();
            float accel = Math.abs(degree);
            long timeInterval = (currentTime - lastTime);
            // A reading is accepted only when more than 100 ms have passed since the last accepted
            // one and its absolute angle moved by more than one degree; last 10 and new -12 give
            // |12-10| = 2, which is accepted.
            if (timeInterval > TIME_THRESHOLD) {
                float absl = Math.abs(accel - lastAccel);
                if (absl > 1) {
                    lastTime = currentTime;
                    lastAccel = accel;
                    // lastTime and lastAccel are already updated, so an identical degree still
                    // restarts the throttle window without a redraw.
                    if (laseDegree == degree) {
                        return;
                    }
                    laseDegree = degree;
                    // initColors only replaces lineColors; the LeftLight or rightLight call after
                    // it builds the gradient that uses them.
                    initColors(Math.abs(degree));
                    // Positive tilt lights from the right in portrait and from the left in
                    // landscape.
                    if (mIsPortrait) {
                        if (degree > 0) {
                            rightLight();
                        } else {
                            LeftLight();
                        }

                    } else {
                        if (degree > 0) {
                            LeftLight();
                        } else {
                            rightLight();

                        }
                    }
                }
            }
        }

    }

    private void initColors(float degree) {
        int red ,green,blue,alpha;
        red = green = blue = 255;
        // Alpha grows linearly to full at 30 degrees and is rounded half-up: 15 degrees gives
        // 127.5, rounded to 128, and 30 or more gives 255.
        if (degree>=30){
            alpha = red;
        }else{
            alpha = Math.min(BigDecimal.valueOf(degree/30*255).setScale(0,RoundingMode.HALF_UP).intValue(),255);
        }
        int argb = Color.argb(alpha,red,green,blue);
        // Only the first stop gets the alpha; the other two stay transparent, so the light fades
        // across the width from the lit end.
        lineColors = new int[]{argb,0xffffff,0xffffff};


    }
    /**
     * 全部亮起白色，一秒后恢复默认颜色
     */
    public void allLight(){
        if (!isSupportShake) {
            return;
        }
        // The three arrays are applied back to back with no pause, each rebuilt in the current
        // direction, ending with all stops opaque white.
        lineColors = new int[]{0xFFFFFFFF,0xFFFFFF,0xFFFFFF};
        refreshLinear();
        lineColors = new int[]{0xFFFFFFFF,0xFFFFFFFF,0xFFFFFF};
        refreshLinear();
        lineColors = new int[]{0xFFFFFFFF,0xFFFFFFFF,0xFFFFFFFF};
        refreshLinear();
        // After one second, defauleColor restores the transparent stops and a left-to-right
        // gradient without changing isRight.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable(){
            @Override
            public void run(){
             defauleColor();
            }
        }, 1000);
    }

    private void refreshLinear() {
        if (isRight) {
            // For the right-hand direction the gradient runs from x=lightWidth back to 0, so the
            // first stop sits at the right edge.
            linearGradient=new LinearGradient(lightWidth, 0, 0, 0, lineColors, null, Shader.TileMode.CLAMP);
        }else{
            linearGradient=new LinearGradient(0, 0, lightWidth, 0, lineColors, null, Shader.TileMode.CLAMP);
        }
        this.invalidate();
    }
    /**
     * 白色从左侧亮起
     */
    private void LeftLight() {
        isRight = false;
        linearGradient=new LinearGradient(0, 0, lightWidth, 0, lineColors, null, Shader.TileMode.CLAMP);
        this.invalidate();
    }

    /**
     * 白色从右侧亮起
     */
    private void rightLight() {
        isRight = true;
        linearGradient=new LinearGradient(lightWidth, 0, 0, 0, lineColors, null, Shader.TileMode.CLAMP);
        this.invalidate();
    }

    /**
     * 开启角度侦听
     */
    private void  initActionListener(){
        if (!isSupportShake) {
            return;
        }
        if (mSensorManager != null) {
            return;
        }
        mSensorManager  = (SensorManager)mContext.getSystemService(Context.SENSOR_SERVICE);
        Sensor mAccelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor mMagneticSensor= mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        // Registers for both sensors, since dealSensor needs readings from each.
        if(mAccelerometerSensor != null && mMagneticSensor != null){

            //注册listener，第三个参数为传感器的采样频率
            mSensorManager.registerListener(this, mAccelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
            mSensorManager.registerListener(this, mMagneticSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    // Same as start; both go through initActionListener, which does nothing while already
    // registered.
    public void show() {
        if (!isSupportShake) {
            return;
        }
        initActionListener();
    }
    /**
     * 启动角度监听
     */
    public void  start(){
        if (!isSupportShake) {
            return;
        }
        initActionListener();
    }

    /**
     * 停止角度监听
     */
    public void  stop(){
        if (!isSupportShake) {
            return;
        }
        unRegisterSensorListener();
    }

    /**
     * 取消角度响应
     */
    private void unRegisterSensorListener(){
        if (!isSupportShake) {
            return;
        }
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
            mSensorManager = null;
        }
        // Fresh buffers and zeroed throttle state make the next start behave like the first, so
        // the next reading passes the time check and only needs an angle above one degree.
        accelerometerValues = new float[3];
        magneticValues = new float[3];
        r = new float[9];
        values = new float[3];
        laseDegree = 0;
        lastTime = 0;
        lastAccel = 0;
    }
    public void destroy() {
        if (!isSupportShake) {
            return;
        }
        unRegisterSensorListener();
    }

    // Always redraws left-to-right, whatever isRight holds.
    private void defauleColor(){
        lineColors = new int[]{0xFFFFFF,0xFFFFFF,0xFFFFFF};
        linearGradient=new LinearGradient(0, 0, lightWidth, 0, lineColors, null, Shader.TileMode.CLAMP);
        this.invalidate();
    }
}
