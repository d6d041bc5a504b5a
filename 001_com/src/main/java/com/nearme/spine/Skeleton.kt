/*
 * Loads the native spine library once and exposes a facade in which each public function passes
 * its arguments unchanged to a private external function and returns that function's result.
 * Native objects are held as Long handles: createSkeletonData returns one that the bounds, skin,
 * mix and animation calls take. createDrawable takes that handle and returns another, and the
 * natives behind destroyDrawable, renderByGL and releaseGL call their parameter drawableInstance.
 * update returns frame data as a list of RenderActionData. The library is loaded in the object's
 * initialiser, so the first use of Skeleton triggers the load before any native call runs.
 */
package com.nearme.spine

import android.util.Log
import androidx.annotation.Keep
import java.nio.ByteBuffer

/**
 * Kotlin runs this initialiser once, when Skeleton is first accessed, so every wrapper below can
 * rely on the library already being loaded.
 */
object Skeleton {

    // Set once the native library has been loaded
    @JvmField
    var loaded: Boolean = false

    init {
        if (!loaded) {
            // loadLibrary throws UnsatisfiedLinkError when the library cannot be found or loaded,
            // and Skeleton's initialisation then fails.
            System.loadLibrary("spine")
            Log.d("Skeleton", "loadLibrary")
            loaded = true
        }
    }

    @Keep
    fun enableDebug(enable: Boolean) {
        nEnableDebug(enable)
    }

    /**
     * The sizes and the isJson flag are passed through without checks; the returned Long is the
     * data handle that the other per-instance calls take and that destroySkeletonData releases.
     */
    fun createSkeletonData(
        atlas: ByteBuffer,
        atlasSize: Int,
        skeleton: ByteBuffer,
        skeletonSize: Int,
        isJson: Boolean
    ): Long {
        return nCreateSkeletonData(
            atlas, atlasSize, skeleton, skeletonSize, isJson
        )
    }

    fun getMaxBounds(instance: Long): FloatArray {
        return nGetMaxBounds(instance)
    }

    fun getSkins(instance: Long): List<String> {
        return nGetSkins(instance)
    }

    fun getAnimations(instance: Long): List<String> {
        return nGetAnimations(instance)
    }

    fun setScale(instance: Long, sx: Float, sy: Float) {
        nSetScale(instance, sx, sy)
    }

    fun destroySkeletonData(instance: Long) {
        nDestroySkeletonData(instance)
    }

    /**
     * The callback object itself is handed to native code, which decides whether to keep or call
     * it.
     */
    fun setListener( instance: Long, l: EventCallback<Any>){
        nSetListener(instance,l)

    }

    fun setSkin(instance: Long, skins: Array<String>) {
        nSetSkin(instance, skins)
    }

    fun addSkin(instance: Long, skins: Array<String>) {
        nAddSkin(instance, skins)
    }


    /**
     * The native parameter is named dataInstance, so this takes the createSkeletonData handle and
     * returns a separate one.
     */
    fun createDrawable(instance: Long, bgColor: Int): Long {
        return nCreateDrawable(instance, bgColor)
    }

    fun destroyDrawable(instance: Long) {
        // External functions bind to native symbols by their exact names, so nDestroyDrawabl or
        // any other external here can only be renamed together with the library.
        nDestroyDrawabl(instance)
    }

    fun getDefaultSkin(instance: Long): String? {
        return nGetDefaultSkin(instance)
    }

    fun getDefaultSetupPoseBounds(instance: Long): FloatArray {
        return nDefaultSetupPoseBounds(instance)
    }

    fun getFps(instance: Long): Float {
        return nGetFps(instance)
    }

    /**
     * delta is passed on as given; the returned list is whatever the native update builds, one
     * RenderActionData per entry.
     */
    fun update(instance: Long, delta: Float): List<RenderActionData> {
        return nUpdate(instance, delta)
    }

    @Keep
    fun reportLeaks() {
        nReportLeaks()
    }


    fun getDefaultMix(instance: Long): Float {
        return nGetDefaultMix(instance)
    }

    fun setDefaultMix(instance: Long, mix: Float) {
        nSetDefaultMix(instance, mix)
    }

    fun setPosition(instance: Long, x: Float, y: Float) {
        nSetPosition(instance, x, y)
    }

    fun setMix(instance: Long, fromAnim: String, toAnim: String, mix: Float) {
        nSetMix(instance, fromAnim, toAnim, mix)
    }

    fun getMix(instance: Long, fromAnim: String, toAnim: String): Float {
        return nGetMix(instance, fromAnim, toAnim)
    }

    fun setEmptyAnimations(instance: Long, mixDuration: Float) {
        nSetEmptyAnimations(instance, mixDuration)
    }

    /**
     * The Long returned here and by the other set and add animation calls comes straight from
     * native code.
     */
    fun setAnimation(instance: Long, trackIndex: Int, animationName: String, loop: Boolean): Long {
        return nSetAnimation(instance, trackIndex, animationName, loop)
    }

    fun setEmptyAnimation(instance: Long, trackIndex: Int, mixDuration: Float): Long {
        return nSetEmptyAnimation(instance, trackIndex, mixDuration)
    }

    fun addAnimation(
        instance: Long,
        trackIndex: Int,
        animationName: String,
        loop: Boolean,
        delay: Float
    ): Long {
        return nAddAnimation(instance, trackIndex, animationName, loop, delay)
    }

    fun addEmptyAnimation(
        instance: Long,
        index: Int,
        mixDuration: Float,
        delay: Float
    ): Long {
        return nAddEmptyAnimation(instance, index, mixDuration, delay)
    }

    fun clearAnimation(instance: Long, trackIndex: Int) {
        nClearAnimation(instance, trackIndex)
    }

    fun clearAllAnimation(instance: Long) {
        nClearAllAnimation(instance)
    }

    /**
     * The drawable crosses the native boundary typed as Any, with w, h and delta passed unchanged;
     * the Boolean result is the native one.
     */
    fun renderByGL(instance: Long, render: SkeletonDrawable, w: Int, h: Int, delta: Float): Boolean {
        return nRenderByGL(instance, render, w, h, delta)
    }

    fun releaseGL(instance: Long) {
        nReleaseGL(instance)

    }

    //native method
    private external fun nCreateSkeletonData(
        atlas: ByteBuffer,
        atlasSize: Int,
        skeleton: ByteBuffer,
        skeletonSize: Int,
        isJson: Boolean
    ): Long

    /**
     * Unless it is registered when the library loads, an external with no native match fails with
     * UnsatisfiedLinkError only when it is first called.
     */
    private external fun nDestroySkeletonData(instance: Long)

    private external fun nGetAnimations(instance: Long): List<String>

    private external fun nGetSkins(instance: Long): List<String>

    private external fun nGetMaxBounds(instance: Long): FloatArray

    private external fun nSetScale(instance: Long, sx: Float, sy: Float)

    private external fun nSetListener(instance: Long, l: EventCallback<Any>)

    private external fun nSetSkin(instance: Long, skins: Array<String>)

    private external fun nAddSkin(instance: Long, skins: Array<String>)

    private external fun nGetDefaultSkin(instance: Long): String

    private external fun nDefaultSetupPoseBounds(instance: Long): FloatArray

    private external fun nGetFps(instance: Long): Float

    private external fun nUpdate(instance: Long, delta: Float): List<RenderActionData>

    private external fun nReportLeaks()

    private external fun nGetDefaultMix(instance: Long): Float

    private external fun nSetDefaultMix(instance: Long, mix: Float)

    private external fun nSetPosition(instance: Long, x: Float, y: Float)

    private external fun nSetMix(instance: Long, fromAnim: String, toAnim: String, mix: Float)

    private external fun nGetMix(instance: Long, fromAnim: String, toAnim: String): Float

    private external fun nSetEmptyAnimations(instance: Long, mixDuration: Float)

    private external fun nSetAnimation(instance: Long, trackIndex: Int, animationName: String, loop: Boolean): Long

    private external fun nSetEmptyAnimation(instance: Long, trackIndex: Int, mixDuration: Float): Long

    private external fun nAddEmptyAnimation(
        instance: Long,
        index: Int,
        mixDuration: Float,
        delay: Float
    ): Long

    private external fun nAddAnimation(
        instance: Long,
        trackIndex: Int,
        animationName: String,
        loop: Boolean,
        delay: Float
    ): Long

    private external fun nClearAnimation(instance: Long, trackIndex: Int)

    private external fun nClearAllAnimation(instance: Long)


    private external fun nTrackSetListener(instance: Long, trackEntry: Long, l: EventCallback<Any>)


    private external fun nEnableDebug(enable: Boolean)

    private external fun nCreateDrawable(dataInstance: Long, bgColor: Int): Long

    private external fun nDestroyDrawabl(drawableInstance: Long)

    private external fun nSetBgColor(drawableInstance: Long, color: Int)

    private external fun nGetCurBounds(drawableInstance: Long): FloatArray

    private external fun nGetRenderData(drawableInstance: Long): List<RenderActionData>?

    private external fun nRenderByGL(drawableInstance: Long, render: Any, w: Int, h: Int, delta: Float): Boolean

    private external fun nReleaseGL(drawableInstance: Long)


}
