/*
 * Receives log calls from two logging sources, maps each source's severity onto LogLevel, and
 * routes the message. setLogListener stores a listener, a threshold and a print flag in public
 * fields that log reads on every call. A message at or above the threshold goes to the listener,
 * and it is also written to Android's Log unless the flag suppresses that.
 */
package com.oplus.ortc.engine.log;

import android.util.Log;

import com.oplus.ortc.Loggable;
import com.oplus.ortc.Logging;
import com.oplus.ortc.mediasoup.Logger;

public class LogListenerProxy implements Loggable, Logger.LogHandlerInterface
{
    public OrtcLogListener mLogListener = null;
    public LogLevel mListenLevel = null;
    public boolean mDisableSdkLogPrint = false;

    /**
     * Maps Logging.Severity values: LS_INFO becomes LOG_DEBUG while LS_INFO_OPLUS becomes
     * LOG_INFO, and null or unknown values become LOG_NONE.
     */
    private LogLevel getLogLevel(Logging.Severity severity)
    {
        if (severity == null)
        {
            return LogLevel.LOG_NONE;
        }
        switch (severity)
        {
            case LS_ERROR:
                return LogLevel.LOG_ERROR;
            case LS_WARNING:
                return LogLevel.LOG_WARN;
            case LS_INFO:
                return LogLevel.LOG_DEBUG;
            case LS_INFO_OPLUS:
                return LogLevel.LOG_INFO;
            case LS_VERBOSE:
                return LogLevel.LOG_VERBOSE;
            default:
                return LogLevel.LOG_NONE;
        }
    }

    private void log(LogLevel logLevel, String tag, String message)
    {
        // The fields are read once into locals, so a concurrent setLogListener cannot change them
        // between the null check and the call.
        OrtcLogListener listener = mLogListener;
        LogLevel listenLevel = mListenLevel;
        // Example: with threshold LOG_WARN (ordinal 3), LOG_ERROR (4) passes and LOG_INFO (2) does
        // not.
        if (listener != null && listenLevel != null && logLevel.ordinal() >= listenLevel.ordinal())
        {
            listener.onLog(logLevel, tag, message);
            // The flag only suppresses Android output for messages the listener received; messages
            // below the threshold are still printed.
            if (mDisableSdkLogPrint)
            {
                return;
            }
        }
        // Long messages are printed in chunks of 2048 characters.
        switch (logLevel)
        {
            case LOG_INFO:
                // A 5000-character message prints as pieces starting at 0, 2048 and 4096, the last
                // one 904 characters long; an empty message prints nothing.
                for (int i = 0; i < message.length(); i += 2048)
                {
                    Log.i(tag, message.substring(i, Math.min(message.length(), i + 2048)));
                }
                break;

            case LOG_VERBOSE:
                for (int i = 0; i < message.length(); i += 2048)
                {
                    Log.v(tag, message.substring(i, Math.min(message.length(), i + 2048)));
                }
                break;
            case LOG_DEBUG:
                for (int i = 0; i < message.length(); i += 2048)
                {
                    Log.d(tag, message.substring(i, Math.min(message.length(), i + 2048)));
                }
                break;
            case LOG_WARN:
                for (int i = 0; i < message.length(); i += 2048)
                {
                    Log.w(tag, message.substring(i, Math.min(message.length(), i + 2048)));
                }
                break;
            case LOG_ERROR:
                for (int i = 0; i < message.length(); i += 2048)
                {
                    Log.e(tag, message.substring(i, Math.min(message.length(), i + 2048)));
                }
                break;
            // LOG_NONE is not printed to Android's Log, though it can still reach the listener.
            case LOG_NONE:
            default:
                break;
        }
    }

    @Override
    public void OnLog(Logger.LogLevel severity, String tag, String message)
    {
        log(getLogLevel(severity), tag, message);
    }

    @Override
    public void onLogMessage(String msg, Logging.Severity severity, String tag)
    {
        log(getLogLevel(severity), tag, msg);
    }

    /**
     * Maps mediasoup Logger levels: LOG_TRACE becomes LOG_INFO, while null and any unlisted level
     * become LOG_NONE.
     */
    private LogLevel getLogLevel(Logger.LogLevel severity)
    {
        if (severity == null)
        {
            return LogLevel.LOG_NONE;
        }
        switch (severity)
        {
            case LOG_ERROR:
                return LogLevel.LOG_ERROR;
            case LOG_WARN:
                return LogLevel.LOG_WARN;
            case LOG_TRACE:
                return LogLevel.LOG_INFO;
            case LOG_DEBUG:
                return LogLevel.LOG_DEBUG;
            default:
                return LogLevel.LOG_NONE;
        }
    }

    /**
     * Replaces all three settings at once; a null listener or level stops forwarding, and every
     * mapped level is then printed.
     */
    public void setLogListener(OrtcLogListener logListener, LogLevel listenLevel, boolean disableSdkLogPrint)
    {
        mLogListener = logListener;
        mListenLevel = listenLevel;
        mDisableSdkLogPrint = disableSdkLogPrint;
    }
}
