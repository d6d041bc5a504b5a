/*
 * Asks for download tokens with a source package name plus a list of package names to download.
 * The fields are tagged 1 and 2, and the class is also Java-serializable.
 */
package com.heytap.cdo.jits.domain.dto.privilege;

import io.protostuff.Tag;

import java.io.Serializable;
import java.util.List;

public class DownloadTokenReq implements Serializable {
    /**
     * Fixed serialization version id. Keep it unchanged while the field layout stays compatible
     * with stored or transmitted instances.
     */
    private static final long serialVersionUID = -694262303060169L;

    @Tag(1)
    private String srcPkg;
    @Tag(2)
    private List<String> downloadPkgs;

    public List<String> getDownloadPkgs() {
        return downloadPkgs;
    }

    public String getSrcPkg() {
        return srcPkg;
    }

    /**
     * Stores the given list reference as it is, so later changes to that list show through this
     * object.
     */
    public void setDownloadPkgs(List<String> downloadPkgs) {
        this.downloadPkgs = downloadPkgs;
    }

    public void setSrcPkg(String srcPkg) {
        this.srcPkg = srcPkg;
    }
}
