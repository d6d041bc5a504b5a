package com.oplus.oarsdk;

import android.util.Log;

import com.galvotia.oarservice.data.PlaneInfo;
import com.galvotia.oarservice.data.PoseInfo;

import java.nio.FloatBuffer;

/**
 * OAR SDK中的平面类，此类仅用于描述支持增强现实体验的平面。平面可以水平朝上、水平朝下或垂直方向。平面具有以下组成部分：
 * <ul>
 *   <li> 一个 <b>{@link Pose}</b>，表示平面多边形的中心点，其原点位于此姿态的外向Y轴上（多边形的法线）。</li>
 *   <li> 一个 <b>Extent X</b>，用于以米为单位描述计算出的多边形的范围。</li>
 *   <li> 一个 <b>Extent Z</b>，用于以米为单位描述计算出的多边形的范围。</li>
 *   <li> 一个 二维 <b>多边形</b>，由平面坐标空间中的一系列XZ平面点表示。</li>
 *   <li> 一个 <b>坐标空间多边形大小</b>，表示坐标空间多边形顶点数组中的点的数量。</li>
 * </ul>
 */
public class Plane {

    /**
     * OAR SDK中的平面类别，有以下可能性：
     * <ul>
     *   <li> <b>HORIZONTAL_UPWARD_FACING</b> 是一个平面，其法线与重力方向相反（通常是重力信息可用的设备上的地板）。</li>
     *   <li> <b>HORIZONTAL_DOWNWARD_FACING</b> 是一个平面，其法线与重力方向对齐（通常是房间的天花板）。</li>
     *   <li> <b>VERTICAL</b> 是一个垂直平面（通常是一堵墙）。</li>
     * </ul>
     *
     * @see Plane#getType()
     */
    public enum Type {
        /**
         * 与重力方向相反的水平平面（通常是地板）。
         */
        HORIZONTAL_UPWARD_FACING,
        /**
         * 与重力方向对齐的水平平面（通常是天花板）。
         */
        HORIZONTAL_DOWNWARD_FACING,
        /**
         * 一个垂直平面（通常是墙壁）。
         */
        VERTICAL
    }
    protected PlaneInfo mPlaneInfo;
    protected Long mTrackingState;

    /**
     * 返回平面的<i>中心姿态</i>，这是一个姿态，其原点位于平面上，并且其Y轴与平面的法线相重合。有关更多信息，可参考{@link Plane}类的概述。
     *
     * @return 平面的中心姿态。
     */
    public Pose getCenterPose() {
        PoseInfo poseinfo = mPlaneInfo.CenterPose;
        return new Pose(poseinfo.getTranslation(),poseinfo.getRotation());
    }

    /**
     * 返回平面的当前<i>extent x</i>长度，以米为单位。具体详情可参考{@link Plane}类的概述。
     *
     * @return 平面的当前<i>extent x</i>长度，以米为单位。
     */
    public float getExtentX() {
        return mPlaneInfo.ExtentX;
    }

    /**
     * 返回平面的当前<i>extent z</i>长度，以米为单位。具体详情可参考{@link Plane}类的概述。
     *
     * @return 平面的当前<i>extent z</i>长度，以米为单位。
     */
    public float getExtentZ() {
        return mPlaneInfo.ExtentZ;
    }

    /**
     * 返回平面的唯一标识符。
     *
     * @return 平面的唯一标识符。
     */
    public int getPlaneId() {
        return (int) mPlaneInfo.Id;
    }

    /**
     * 用于添加平面的二维多边形顶点。
     *
     * @return 平面多边形。
     */
    public FloatBuffer getPolygon() {

        return mPlaneInfo.Polygon;
    }

    /**
     * 返回平面坐标空间多边形顶点数组中点的数量。有关详细信息，请参阅{@link #getPolygon()}和{@link Plane}类的概述。
     *
     * @return 平面坐标空间多边形顶点数组中点的数量。
     */
    public int getPolygonSize() {
        return mPlaneInfo.PolygonSize;
    }

    /**
     * 返回平面的跟踪状态。
     *
     * @return 此平面当前的跟踪状态。
     */
    public Camera.TrackingState getTrackingState() {
        if(mTrackingState == 0){
            return Camera.TrackingState.TRACKING;
        }
        else if(mTrackingState == 1){
            return Camera.TrackingState.PAUSED;

        }
        else if(mTrackingState == 2){
            return Camera.TrackingState.STOPPED;
        }
        else {
            Log.e("Plane", "Invalid long value: " + mTrackingState);
        }
        return Camera.TrackingState.STOPPED;
    }

    /**
     * 返回此平面的<a href="#Type">类型</a>。
     *
     * @return 此平面的类型。
     */
    public Type getType() {
        Type type;
        if (mPlaneInfo.Type == 0) {
            type = Type.HORIZONTAL_UPWARD_FACING;
        } else if (mPlaneInfo.Type == 1) {
            type = Type.HORIZONTAL_DOWNWARD_FACING;
        } else if (mPlaneInfo.Type == 2) {
            type = Type.VERTICAL;
        } else {
            type = Type.HORIZONTAL_UPWARD_FACING;
            Log.e("Plane", "Invalid Type value: " + mPlaneInfo.Type);
        }
        return type;
    }

    /**
     * 确定提供的<code>pose</code>是否位于平面的范围内。
     *
     * @param pose 要进行测试的姿态；该姿态应位于世界坐标系中。
     * @return 如果提供的<code>pose</code>位于平面的范围内，则为<code>true</code>，否则为<code>false</code>。
     */
    public boolean isPoseInExtents(PoseInfo pose) {
        return mPlaneInfo.isPoseInExtents;
    }

    /**
     * 确定提供的<code>pose</code>是否位于平面多边形内。
     *
     * @param pose 要进行测试的姿态；该姿态应位于世界坐标系中。
     * @return 如果提供的<code>pose</code>位于平面内，则为<code>true</code>，否则为<code>false</code>。
     *
     */
    public boolean isPoseInPolygon(PoseInfo pose) {

        return mPlaneInfo.isPoseInPolygon;
    }

    /**
     * 返回合并此平面的较大平面。目前不支持，始终返回此平面本身。
     *
     * @return 此平面本身。
     */
    public Plane getSubsumedBy() {
        // todo this api is not support currently
        return this;
    }

}
