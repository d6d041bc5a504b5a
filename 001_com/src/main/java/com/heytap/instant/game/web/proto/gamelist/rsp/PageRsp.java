/*
 * Page response with a list of Element items, a status code and a version string, tagged 1 to 3
 * for protostuff. The fields are package-private, so classes in this package can reach them
 * without the accessors.
 */
package com.heytap.instant.game.web.proto.gamelist.rsp;

import io.protostuff.Tag;

import java.util.List;

/**
 * Web Method Page Interface Return Entity.
 */
public class PageRsp {

    /**
     * List of Elements.
     **/
    @Tag(1)
    List<Element> elements;

    /**
     * Status Code.
     **/
    @Tag(2)
    Integer code;

    /**
     * Version ID.
     **/
    @Tag(3)
    String version;

    public Integer getCode() {
        return code;
    }

    public List<Element> getElements() {
        return elements;
    }

    public String getVersion() {
        return version;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setElements(List<Element> elements) {
        this.elements = elements;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Prints code between single quotes in the same way as version, so an unset code shows as
     * 'null'.
     */
    @Override
    public String toString() {
        return "PageRsp{" +
                "elements=" + elements +
                ", code='" + code + '\'' +
                ", version='" + version + '\'' +
                '}';
    }

}
