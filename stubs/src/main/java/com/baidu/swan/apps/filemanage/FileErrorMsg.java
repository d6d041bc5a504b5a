// Stand-in for com.baidu.swan.apps.filemanage.FileErrorMsg of Baidu's swan (smart program) runtime
// (no registry serves it): called members only. The outcome of one file-system operation: a code
// (0 is success), a message, and what the operation read.
package com.baidu.swan.apps.filemanage;

import java.util.List;

public class FileErrorMsg {
    public static final int OK = 0;
    public static final int FAIL = 1001;

    public int errCode = OK;
    public String errMsg = "ok";
    /** Text read or names listed; the first entry is a read file's text or a saved file's path. */
    public List<String> result;
    public byte[] bytesData;
    public Stats stats;
    public List<FileItem> fileList;
    public long size;
    public String digest;

    static FileErrorMsg fail(String message) {
        FileErrorMsg msg = new FileErrorMsg();
        msg.errCode = FAIL;
        msg.errMsg = "fail " + message;
        return msg;
    }
}
