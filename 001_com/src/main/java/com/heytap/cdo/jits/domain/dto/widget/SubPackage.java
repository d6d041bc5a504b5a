/*
 * Plain bean for one sub-package: its name, download url, md5 and header md5, size, root path,
 * page info and two flags. Its fields share names and types with fields of WidgetViewDto, but this
 * class has no protostuff tags and no digest method.
 */
package com.heytap.cdo.jits.domain.dto.widget;

public class SubPackage {

    private String name;

    private String url;

    private String md5;

    private String headerMd5;

    /**
     * size is a boxed Long and may be null, while the two flags are primitives that default to
     * false when never set.
     */
    private Long size;

    private boolean supportStream;

    private String rootPath;

    private boolean standalone;

    private String pageInfo;

    @Override
    public String toString() {
        // Prints all nine fields; strings are quoted and nulls print as null.
        return "SubPackage{" +
                "name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", md5='" + md5 + '\'' +
                ", headerMd5='" + headerMd5 + '\'' +
                ", size=" + size +
                ", supportStream=" + supportStream +
                ", rootPath='" + rootPath + '\'' +
                ", standalone=" + standalone +
                ", pageInfo='" + pageInfo + '\'' +
                '}';
    }

    public String getHeaderMd5() {
        return headerMd5;
    }

    public String getMd5() {
        return md5;
    }

    public String getName() {
        return name;
    }

    public String getPageInfo() {
        return pageInfo;
    }

    public String getRootPath() {
        return rootPath;
    }

    public Long getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Boolean properties use the is prefix, so bean tooling sees them as the properties standalone
     * and supportStream.
     */
    public boolean isStandalone() {
        return standalone;
    }

    public boolean isSupportStream() {
        return supportStream;
    }

    public void setHeaderMd5(String headerMd5) {
        this.headerMd5 = headerMd5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPageInfo(String pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public void setStandalone(boolean standalone) {
        this.standalone = standalone;
    }

    public void setSupportStream(boolean supportStream) {
        this.supportStream = supportStream;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
