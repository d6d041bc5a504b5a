/*
 * Plain mutable holder for an HTTP-style response: a status code, a message, a header map and an
 * optional downloaded file. The code is set by a constructor and compared against HTTP_OK; the
 * other values come from the three-argument constructor or the setters.
 */
package com.heytap.log.nx.http;

import java.io.File;
import java.util.Map;

public class  NxResponse {
    /**
     * Standard HTTP success status, for comparing against getCode.
     */
    public final static  int HTTP_OK = 200;
    private int code;
    private String message;


    private Map<String, Object> header;
    /**
     * Neither constructor sets this; it is filled only through setFile.
     */
    private File file;
    /**
     * Takes only the status code; callers supply message, header and file through the setters.
     */
    public NxResponse(int code) {
        this.code = code;
        this.message=message;
        this.header=header;
    }

    public NxResponse(int code, String message, Map<String, Object> header) {
        this.code = code;
        this.message = message;
        this.header = header;
    }

    public int getCode() {
        return code;
    }

    public File getFile() {
        return file;
    }

    public Map<String, Object> getHeader() {
        return header;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setHeader(Map<String, Object> header) {
        this.header = header;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
