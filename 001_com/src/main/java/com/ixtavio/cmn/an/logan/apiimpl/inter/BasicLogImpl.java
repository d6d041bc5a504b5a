/*
 * Sends log messages straight to Android's Log at or above a console level, and treats flush,
 * close, network state and file level as no-ops. Upload only tells the listener it is not
 * supported. init must run first: it stores the params whose baseTag every printed line uses and
 * sets the level, forcing verbose (1) in debug or forced-debug mode.
 */
package com.ixtavio.cmn.an.logan.apiimpl.inter;

import android.util.Log;

import com.ixtavio.cmn.an.logan.api.IUploaderListener;
import com.ixtavio.cmn.an.logan.api.LogInitParams;
import com.ixtavio.cmn.an.logan.api.UploadParams;
import com.ixtavio.cmn.an.logan.apiimpl.LogState;
import com.ixtavio.cmn.an.logan.apiimpl.msg.LogMessage;
import com.ixtavio.cmn.an.logan.utils.LogHelper;

/**
 * 基础日志实现，基于系统
 *
 */
public class BasicLogImpl implements LogImpl {
    /**
     * Set by init and read by write for baseTag, so a write before init throws inside the try and
     * is dropped silently.
     */
    private LogInitParams initParams;
    //6 表示关闭
    private int level = 6;

    @Override
    public void setFileLogLevel(int level) {
        //do nothing
    }

    @Override
    public void setNetAvailable(boolean netAvailable) {
        //do nothing
    }

    @Override
    public void setConsoleLogLevel(int level) {
        // Either debug mode overrides the given level, so a caller cannot raise the threshold
        // while debugging.
        if(LogHelper.isDebugMode() || LogHelper.isForceDebug()){
            this.level = 1;
        }else {
            this.level = level;
        }
    }

    @Override
    public void init(LogInitParams initParams) {
        this.initParams = initParams;
        // If any step throws, level keeps its previous value, which is 6 (off) on a fresh
        // instance.
        try {
            LogHelper.prepare();
            LogHelper.init(initParams.context);
            if (LogHelper.isDebugMode() || LogHelper.isForceDebug()) {
                LogState.enable();
                LogHelper.onDebugMode();
                level = 1;
            } else {
                level = initParams.consoleLogLevel;
            }
        } catch (Throwable throwable) {
            //ignore
        }
    }

    @Override
    public void upload(UploadParams uploadParams, IUploaderListener listener) {
        if(listener != null){
            listener.onDontNeedUpload("basicLog cannot support upload log!");
        }
    }

    @Override
    public void close() {
        //do nothing
    }

    @Override
    public void flush(boolean closeFile) {
        //do nothing
    }

    @Override
    public void write(LogMessage msg) {
        if(msg == null || msg.content == null || msg.tag == null){
            return;
        }
        int priority = msg.level;
        try {
            if (LogState.isEnabled()) {
                // Drops everything when the level is 6, and anything below the threshold. With
                // level 3, a debug message (2) is dropped and a warn message (4) is printed.
                if(level == 6 || priority < level){
                    return;
                }
                String content = LogHelper.format(msg);

                //单条日志最大长度 3072，超出时分段输出
                if (content.length() <= 3072) {
                    printLog(priority, initParams.baseTag, content);
                } else {
                    // Example: 7000 characters print as pieces of 3072, 3072 and 856, with the
                    // last piece taking whatever remains.
                    for (int i = 0, length = content.length(); i < length; ) {
                        int size = Math.min(3072, length - i);
                        int end = i + size;

                        String subLog = content.substring(i, end);
                        printLog(priority, initParams.baseTag, subLog);
                        i += size;
                    }
                }
            }
        } catch (Throwable e) {
            //ignore
        }
    }

    //1~5 分别对应 verbose/debug/info/warn/error
    private void printLog(int priority, String tag, String log) {
        // Priorities outside 1 to 5 fall through and print nothing.
        switch (priority){
            case 1:
                Log.v(tag, log);
                break;
            case 2:
                Log.d(tag, log);
                break;
            case 3:
                Log.i(tag, log);
                break;
            case 4:
                Log.w(tag, log);
                break;
            case 5:
                Log.e(tag, log);
                break;
        }
    }
}
