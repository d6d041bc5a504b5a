/*
 * Holds handshake headers and a raw body for the WebSocket HandshakeBuilder. The TreeMap uses
 * CASE_INSENSITIVE_ORDER, so lookups ignore case and fields are iterated in sorted name order.
 */
package app.core;

import java.util.Collections;
import java.util.Iterator;
import java.util.TreeMap;
import org.java_websocket.handshake.HandshakeBuilder;

/**
 * 默认实现了Http消息中的头部信息
 */
public class HttpMessageImpl implements HandshakeBuilder {
    public TreeMap<String,String> headers;  //头部信息
    public byte[] content;   //消息主体内容

    public HttpMessageImpl(){
        headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    }

    public void setContent(byte[] content){
        this.content = content;
    }

    /**
     * A missing header reads as "", so hasFieldValue is needed to tell absent from empty.
     */
    public String getFieldValue(String name){
        String value = headers.get(name);
        return value == null? "" : value;
    }

    public boolean hasFieldValue(String name){
        return headers.containsKey(name);
    }

    public byte[] getContent() {
        return this.content;
    }

    public Iterator<String> iterateHttpFields() {
        return Collections.unmodifiableSet(headers.keySet()).iterator();
    }

    /**
     * A name differing only in case replaces the earlier entry.
     */
    public void put(String name, String value) {
        headers.put(name, value);
    }
}
