/*
 * Saves the current stack of a named thread to a file as text, one frame per line. saveCrashTrace
 * looks the thread up and formats its stack through _getStackTrace, then writes the result with
 * _writeStringToFile.
 */
package com.nearme.instant.game.utils;

import android.text.TextUtils;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Set;

public class CrashTraceUtil {

    private static String _getStackTrace(String threadName){
        if(TextUtils.isEmpty(threadName)){
            return null;
        }

        Thread thread = null;
        // Only live threads appear in this map. The first thread with a matching name is used, so
        // duplicate names resolve to whichever one is met first.
        Set<Thread> allThreadSet = Thread.getAllStackTraces().keySet();
        Thread[] allThreads = allThreadSet.toArray(new Thread[allThreadSet.size()]);
        for (Thread allThread : allThreads) {
            if (threadName.equals(allThread.getName())) {
                thread = allThread;
                break;
            }
        }


        if(thread == null){
            return null;
        }
        // This captures the stack at the moment of the call, not at any earlier failure.
        StackTraceElement[] traceElements = thread.getStackTrace();
        if(traceElements == null){
            return null;
        }

        StringWriter stackTrace = new StringWriter();
        PrintWriter writer = new PrintWriter(stackTrace);
        for (StackTraceElement information : traceElements){
            writer.println(information);
        }
        String ret = stackTrace.toString();

        writer.close();
        try {
            stackTrace.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return ret;
    }

    private static void _writeStringToFile(String filePath,String content){
        FileWriter fw = null;
        try {
            // FileWriter without an append flag replaces any existing content.
            fw = new FileWriter(filePath);
            fw.write(content);
            fw.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void saveCrashTrace(String threadName,String filePath){
        String stackTrace = _getStackTrace(threadName);
        // Nothing is written when the thread is not found or its stack is empty, since both cases
        // give a null or empty string.
        if(TextUtils.isEmpty(stackTrace)){
            return;
        }
        _writeStringToFile(filePath,stackTrace);
    }


}
