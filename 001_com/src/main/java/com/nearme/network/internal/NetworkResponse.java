package com.nearme.network.internal;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * What a server answered: status, headers and body. The body is either a stream still to be read
 * (getInputStrem) or, once getData has read it, its bytes; only the bytes are kept when the
 * response is cached.
 */
public class NetworkResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    public int statusCode;

    public Map<String, String> headers = new HashMap<String, String>();

    private String mStatusMsg;
    private byte[] mData;
    private transient InputStream mInputStream;
    private String mServerIp;
    private long mSentTimeMillis;
    private long mReceivedResponseAtMillis;

    public NetworkResponse() {
    }

    public NetworkResponse(int statusCode, Map<String, String> headers, InputStream inputStream) {
        this.statusCode = statusCode;
        if (headers != null) {
            this.headers = headers;
        }
        mInputStream = inputStream;
    }

    public int getCode() {
        return statusCode;
    }

    public Map<String, String> headers() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public String getStatusMsg() {
        return mStatusMsg;
    }

    public void setStatusMsg(String statusMsg) {
        mStatusMsg = statusMsg;
    }

    /**
     * The whole body; the first call reads and closes the stream. Null when there is no body or
     * reading it failed.
     */
    public synchronized byte[] getData() {
        if (mData == null && mInputStream != null) {
            InputStream in = mInputStream;
            mInputStream = null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[8 * 1024];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                mData = out.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return mData;
    }

    public synchronized void setData(byte[] data) {
        mData = data;
    }

    /**
     * The body as a stream: the server's stream while unread, else a stream over the read bytes.
     */
    public synchronized InputStream getInputStrem() {
        if (mInputStream != null) {
            return mInputStream;
        }
        return mData == null ? null : new ByteArrayInputStream(mData);
    }

    public synchronized void setInputStream(InputStream inputStream) {
        mInputStream = inputStream;
    }

    /**
     * The address of the server that answered, when known.
     */
    public String getServerIp() {
        return mServerIp;
    }

    public void setServerIp(String serverIp) {
        mServerIp = serverIp;
    }

    public long getSentTimeMillis() {
        return mSentTimeMillis;
    }

    public void setSentTimeMillis(long sentTimeMillis) {
        mSentTimeMillis = sentTimeMillis;
    }

    public long getReceivedResponseAtMillis() {
        return mReceivedResponseAtMillis;
    }

    public void setReceivedResponseAtMillis(long receivedResponseAtMillis) {
        mReceivedResponseAtMillis = receivedResponseAtMillis;
    }
}
