/*
 * Mutable protostuff message for a package binding. It carries a package name, its virtual package
 * name, four platform-specific package names, a source and a transaction id. Each field has a
 * plain getter and setter with no checks, and toString prints every field for logging.
 */
package app.core;

import io.protostuff.Tag;

public class VirtualPkgBindUpdateRequest {

    @Tag(1)
    public String pkgName;
    @Tag(2)
    public String virtualPkgName;
    @Tag(3)
    public String vivoPkgName;
    @Tag(4)
    public String huaweiPkgName;
    @Tag(5)
    public String xiaomiPkgName;
    @Tag(6)
    public String source;
    @Tag(7)
    public String txId;
    @Tag(8)
    public String honorPkgName;


    public String getHonorPkgName() {
        return honorPkgName;
    }

    public String getHuaweiPkgName() {
        return huaweiPkgName;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getSource() {
        return source;
    }

    public String getTxId() {
        return txId;
    }

    public String getVirtualPkgName() {
        return virtualPkgName;
    }

    public String getVivoPkgName() {
        return vivoPkgName;
    }

    public String getXiaomiPkgName() {
        return xiaomiPkgName;
    }

    public void setHonorPkgName(String honorPkgName) {
        this.honorPkgName = honorPkgName;
    }

    public void setHuaweiPkgName(String huaweiPkgName) {
        this.huaweiPkgName = huaweiPkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTxId(String txId) {
        this.txId = txId;
    }

    public void setVirtualPkgName(String virtualPkgName) {
        this.virtualPkgName = virtualPkgName;
    }

    public void setVivoPkgName(String vivoPkgName) {
        this.vivoPkgName = vivoPkgName;
    }

    public void setXiaomiPkgName(String xiaomiPkgName) {
        this.xiaomiPkgName = xiaomiPkgName;
    }

    /**
     * Null fields print as the text null inside quotes, for example pkgName='null'. The prefix is
     * VirtualPkgBindUpdateReq rather than the full class name.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("VirtualPkgBindUpdateReq{");
        sb.append("pkgName='").append(pkgName).append('\'');
        sb.append(", virtualPkgName='").append(virtualPkgName).append('\'');
        sb.append(", vivoPkgName='").append(vivoPkgName).append('\'');
        sb.append(", huaweiPkgName='").append(huaweiPkgName).append('\'');
        sb.append(", xiaomiPkgName='").append(xiaomiPkgName).append('\'');
        sb.append(", source='").append(source).append('\'');
        sb.append(", txId='").append(txId).append('\'');
        sb.append(", honorPkgName='").append(honorPkgName).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
