package app.core;

import org.json.JSONException;
import org.json.JSONObject;

// 使用 final 修饰类，后续不可继承
public final class DefaultLogFormatter implements LogFormatter {

    /**
     * 格式化日志内容为 JSON 字符串
     *
     * @param tag 日志标签
     * @param msg 日志消息
     * @param level 日志级别
     * @return 格式化后的 JSON 字符串，格式：{"m":消息,"t":标签,"l":级别,"p":进程名,"pid":进程ID}
     */
    @Override
    public final String format(String tag, String msg, byte level) {
        // The keys are kept to one or two letters to keep each log line short.
        JSONObject jsonObject = new JSONObject();
        try {
            // 添加日志消息
            jsonObject.put("m", msg);
            // 添加日志标签
            jsonObject.put("t", tag);
            // 添加日志级别
            jsonObject.put("l", level);
            // 添加进程名称
            jsonObject.put("p", ProcessUtil.getProcessName(ProcessUtil.getContext()));
            // 添加进程ID
            jsonObject.put("pid", android.os.Process.myPid());
            // 返回JSON字符串，如：{"m":消息,"t":标签,"l":级别,"p":进程名,"pid":进程ID}
        } catch (JSONException e) {
            // 调试模式下打印异常信息
            if (UserTraceManager.isDebugEnabled()) {
                // The stack trace is printed only in debug mode, but the failure text is always
                // returned in place of JSON.
                e.printStackTrace();
            }
            // 返回异常格式的日志，格式：format exception:异常信息
            return "format exception:" + e.toString();
        }

        // 正常返回 JSON 字符串
        return jsonObject.toString();
    }
}
