/*
 * Rate-limits calls per package and scene. checkFrequency loads a FrequencyBean for the key
 * pkg_scene from a content provider once, caches it in frequencyMap, and then checks a daily count
 * and a minimum gap between calls. handleExecuted spends one call from the cached recorder and
 * stamps both clocks. When the elapsed clock went backwards, or the last call was long ago, it
 * queues an ExecutionTask on the IO executor. saveConfig gathers the cached scenes of one package
 * into JSON and writes them back through the same provider, and each of these three methods holds
 * the key's own lock from lockers while it touches a bean.
 */
package org.brivirel.common.control

import android.content.ContentProviderClient
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import app.core.v100800.AppContext
import app.core.common.v100800.DateHelper
import app.core.v100800.DebugLogger
import app.core.common.v100800.ExecutionTask
import app.core.common.v100800.FrequencyBean
import app.core.common.v100800.FrequencyConfig
import app.core.common.v100800.FrequencyRecorder
import app.core.v100800.Logger2
import app.core.common.v100800.ProcessConstants
import java.util.concurrent.ConcurrentHashMap
import org.brivirel.common.executors.IoExecutors
import org.json.JSONObject

class FrequencyController private constructor(){
    companion object{
        /**
         * Starts from 100 calls a day, a 2 second gap and a 20 second window, and replaces these
         * only when the JSON has an object under the scene key. Fields missing from that object
         * keep the same defaults, and malformed JSON is logged and gives the default config.
         */
        private fun parseConfig(controller:FrequencyController,configJson:String?, scene:String?): FrequencyConfig {
            var config=FrequencyConfig(100,2, 20);
            if (configJson.isNullOrEmpty()) return config;
            try {
                val root=JSONObject(configJson);
                val sceneJson=root.optJSONObject(scene);
                if (sceneJson!=null)
                    config= FrequencyConfig(
                        sceneJson.optInt("callEachDay", 100),
                        sceneJson.optInt("callEachTimeSec", 2),
                        sceneJson.optInt("windowPeriodSec", 20)
                    )
            }catch (e:Exception){
                Logger2.debug("parseConfig exception: ", e.message, "FrequencyController");
            }
            return config;
        }
        /**
         * With no saved entry, leftCount starts at the config's callEachDay and both timestamps
         * start at 0, which checkCooldown reads as no earlier call. A parse failure also keeps
         * this fresh recorder.
         */
        private fun parseRecorder(controller:FrequencyController,recorderJson:String?,config: FrequencyConfig, scene: String?): FrequencyRecorder {
            var recorder: FrequencyRecorder = FrequencyRecorder(config.callEachDay, 0L, 0L);
            if (recorderJson.isNullOrEmpty()) return recorder;
            try {
                val sceneJson = JSONObject(recorderJson).optJSONObject(scene)
                if (sceneJson != null)
                    recorder = FrequencyRecorder(
                        sceneJson.optInt("leftCount", config.callEachDay),
                        sceneJson.optLong("lastElapsedTimeStamp", 0L),
                        sceneJson.optLong("lastTimeStamp", 0L)
                    )
            }catch (e:Exception){
                Log.d("FrequencyController","parseConfig exception: ",e);
            }
            return recorder;
        }
        @JvmStatic
        fun checkDailyLimit(frequencyBean: FrequencyBean): Int {
            val now_ = System.currentTimeMillis()
            val recorder: FrequencyRecorder = frequencyBean.recorder;
            val isSameDay = DateHelper.isSameDay(recorder.lastTimeStamp, now_)
            DebugLogger.d("FrequencyController", "isSameDay: ${isSameDay}, currentTime: ${now_}, frequencyRecorder: ${recorder}");
            if (!isSameDay) recorder.leftCount = frequencyBean.config.callEachDay
            return if (recorder.leftCount > 0) 0
            else 208
        }
        private fun checkCooldown(bean: FrequencyBean): Int {
            // Uses the elapsedRealtime clock, which restarts at boot, so stamps from before a
            // reboot can be larger than now.
            val now_ = SystemClock.elapsedRealtime()
            Log.d("FrequencyController", "frequencyBean: ${bean}" + " elapsedRealtime: ${now_}");
            val time_ = bean.recorder.lastElapsedTimeStamp
            // A stored stamp ahead of the clock means the clock restarted, so the gap is not
            // enforced for this call.
            if (time_ > now_) {
                Log.w("FrequencyController", "Device rebooted! Reset lastElapsedRealtime");
                return 0
            }
            // A zero stamp means no call has been recorded. Otherwise the call gets 205 when no
            // more than callEachTimeSec seconds have passed. Example: with callEachTimeSec 2, a
            // stamp of 50000 and now at 51500 gives 1500 <= 2000, so 205; at 52001 it returns 0.
            if (time_ != 0L && (time_ <= 0L ||
                  now_ - time_ <= bean.config.callEachTimeSec * 1000
                )
              ) {
                return 205;
            }
            return 0;
        }
        /**
         * A null scene is printed as the text null, giving the key pkg_null.
         */
        private fun cacheKey(pkg:String,scene:String?) = "${pkg}_${scene}";
        /**
         * The scene is taken after the last underscore and the rest is the package, so a package
         * containing underscores is kept whole.
         */
        private fun parseKey(key:String):Pair<String,String>?{
            // A key with no underscore yields null, and saveConfig skips it. Example: a_b_c splits
            // into package a_b and scene c.
            val ls = key.split("_");
            if (ls.size>1) return Pair(ls.dropLast(1).joinToString("_"),ls.last());
            else return null;
        }
        // Reads or writes frequency records through the card status provider.
        private fun performReadWrite(bundle: Bundle): Bundle?{
            var client_: ContentProviderClient?=null;
            var res_:Bundle?=null;
            try {
                // The client is released in finally on every path, and any exception is logged and
                // leaves null, which callers treat as no data.
                client_=AppContext.getContext().contentResolver
                      .acquireUnstableContentProviderClient(Uri.parse("content://com.nearme.instant.card.status/*"));
                if (client_!=null)
                    res_ = client_?.call("performReadWrite", null, bundle);
            }catch (e:Exception){
                Log.w("FrequencyController", "performReadWrite exception: " + e.message);
            }finally {
                client_?.release();
            }
            return res_;
        }
        @JvmStatic
        fun checkFrequency(controller:FrequencyController,pkg:String,scene:String?):Int{
            var code_: Int = 0;
            // The map's computeIfAbsent is only available from API 24, so older devices are
            // refused outright.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return 203;
            val itemCacheKey = cacheKey(pkg, scene)
            // Holding the per-key lock keeps the provider read, the limit checks and the daily
            // refill from interleaving with handleExecuted or saveConfig on the same key.
            synchronized(controller.lockers.computeIfAbsent(itemCacheKey, LockerFactory)){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    // The provider is asked only on a cache miss, and later calls use the bean
                    // held in memory.
                    controller.frequencyMap.computeIfAbsent(cacheKey(pkg,scene)){
                        val bundle = Bundle().apply {
                            putString("pkg", pkg)
                            putString("action", "read")
                        }
                        val res = performReadWrite(bundle)
                        if (res == null) {
                            Log.w("FrequencyController", "performReadWrite return null ,use default config");
                            // A fresh default bean is cached for this key, so a failed read is
                            // not retried.
                            return@computeIfAbsent FrequencyBean(FrequencyRecorder(0), controller.defaultBean.config);
                        }
                        return@computeIfAbsent try {
                            val configStr = res.getString("config");
                            // A missing entry comes back as null, which parseConfig and
                            // parseRecorder turn into defaults.
                            val recorderStr = res.getString("recorder");
                            Log.d("FrequencyController", "getConfig itemCacheKey: $itemCacheKey configStr: $configStr, recorderStr: $recorderStr");

                            val config=parseConfig(controller,configStr,scene);
                            val recorder=parseRecorder(controller,recorderStr,config, scene);
                            FrequencyBean(recorder, config);
                        } catch (e: Exception) {
                            DebugLogger.d("FrequencyController", "use default config, getConfig exception: ${e.message}")
                            FrequencyBean(FrequencyRecorder(0), controller.defaultBean.config)
                        }
                    };
                }
                // The daily limit is checked first, so 208 is returned instead of 205 when both
                // apply.
                code_=(controller.frequencyMap.get(cacheKey(pkg,scene))?:controller.defaultBean)
                      .let { frequencyBean: FrequencyBean -> // daily limit
                          val dailyResultCode: Int = checkDailyLimit(frequencyBean)
                          if (dailyResultCode != 0) dailyResultCode
                          else checkCooldown(frequencyBean) // cool down
                      }
                      .also { resultCode:Int -> code_ = resultCode };
            };
            return code_;
        }
    }
    /**
     * Its config, 100 a day with a 2 second gap and a 20 second window, is reused for keys whose
     * provider read fails.
     */
    val defaultBean = FrequencyBean(FrequencyRecorder(0), FrequencyConfig(100, 2, 20));
    /**
     * Holds the beans keyed by cacheKey. No method here removes an entry, so a bean stays cached
     * for the controller's lifetime.
     */
    val frequencyMap = ConcurrentHashMap<String, FrequencyBean>();
    private val instances = ConcurrentHashMap<String, MutableSet<Int>>();
    /**
     * Holds one lock object per cache key. It is created on first use and kept, so every thread
     * synchronizes on the same instance for that key.
     */
    val lockers = ConcurrentHashMap<String, Any>();



    /**
     * Counts one executed call for a key already loaded by checkFrequency. For a key that is not
     * cached, compute returns null and nothing is stored.
     */
    fun handleExecuted(pkg:String,scene:String?){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return;
        var needSave = false;
        val itemCacheKey = cacheKey(pkg, scene)
        val locker = lockers.computeIfAbsent(itemCacheKey, LockerFactory)
        Log.d("FrequencyController", "before handleExecuted: $frequencyMap cacheKey:$itemCacheKey");
        synchronized(locker) {
            frequencyMap.compute(itemCacheKey) { _, bean ->
                if (bean != null) {
                    Log.d("FrequencyController", "compute result~~");
                    val recorder = bean.recorder;
                    // leftCount can fall below zero, and checkDailyLimit treats that the same as
                    // zero.
                    recorder.leftCount--
                    val now_ = SystemClock.elapsedRealtime()
                    val elapsedRealtimeStamp = recorder.lastElapsedTimeStamp
                    // persist when the elapsed clock went backwards or the previous call is long past
                    needSave =
                        if (elapsedRealtimeStamp > now_) true
                        else elapsedRealtimeStamp > 0L && now_ - elapsedRealtimeStamp > 10000000;
                    // The stamps are updated only after needSave, because needSave compares
                    // against the previous stamp.
                    recorder.lastElapsedTimeStamp = now_;
                    recorder.lastTimeStamp = System.currentTimeMillis();
                }
                bean
            }
        };
        // The save is queued after the lock is released, so the provider write does not run under
        // the key lock.
        if (needSave) {
            val nowSdk = ProcessConstants.versionCode;
            IoExecutors.ioExecutor.execute(ExecutionTask(this, pkg, 1));
        }
        Log.d("FrequencyController", "after handleExecuted: $frequencyMap");
    }

    /**
     * Sends a write bundle whose recorder JSON maps each scene of pkg to leftCount,
     * lastElapsedTimeStamp and lastTimeStamp, the shape parseRecorder reads back.
     */
    fun saveConfig(pkg:String) {
        val data = JSONObject();
        frequencyMap.entries.forEach {
            entry ->
            val key = entry.key;
            val bean=entry.value;
            val keyPair=parseKey(key);
            if (keyPair==null) return@forEach;
            val pkgKey=keyPair.first;
            val scene=keyPair.second;
            // Only keys whose package part equals pkg exactly are written.
            if (pkg == pkgKey) {
                // The first entry for a scene is kept, and each entry is read under its own key
                // lock.
                if(!data.has(scene)) synchronized(lockers.computeIfAbsent(key, LockerFactory)) {
                    val recordJson = JSONObject();
                    val recorder = bean.recorder;
                    val currentTime: Long = System.currentTimeMillis();
                    val isSameDay = DateHelper.isSameDay(recorder.lastTimeStamp, currentTime);
                    DebugLogger.d("FrequencyController", "saveConfig isSameDay: $isSameDay, currentTime: $currentTime, lastModifyTime: ${recorder.lastTimeStamp}");
                    // Applies the same daily refill as checkDailyLimit, so a record saved on a new
                    // day carries a full count.
                    if (!isSameDay) recorder.leftCount=bean.config.callEachDay;
                    recordJson.put("leftCount", recorder.leftCount)
                    recordJson.put("lastElapsedTimeStamp", recorder.lastElapsedTimeStamp)
                    // Writes the save time rather than the recorder's own lastTimeStamp.
                    recordJson.put("lastTimeStamp", currentTime);
                    data.put(scene, recordJson);
                }
            }
        };
        Log.d("FrequencyController", "saveConfig pkg: $pkg json: $data");
        val bundle = Bundle().apply {
            putString("pkg", pkg)
            putString("recorder", data.toString());
            putString("action", "write");
        }
        // The result is ignored, and a failed write is only logged inside performReadWrite.
        performReadWrite(bundle)
    }
}
