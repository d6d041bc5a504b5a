/*
 * Request body with four String fields, each with a getter and setter: package name, virtual
 * package name, source and transaction id. The protostuff @Tag numbers 1–4 fix each field's
 * position in the serialized form, so renumbering a field breaks data already encoded under the
 * old number.
 */
package app.core;

/**
 * android通知云端删除绑定request
 */

public class VirtualPkgBindDeleteReq {
    @io.protostuff.Tag(value = 1)
    public String pkgName;

    @io.protostuff.Tag(value = 2)
    public String virtualPkgName;

    @io.protostuff.Tag(value = 3)
    public String source;

    @io.protostuff.Tag(value = 4)
    public String txId;

    public String getPkgName() {
        return pkgName;
    }

    public String getVirtualPkgName() {
        return virtualPkgName;
    }

    public String getSource() {
        return source;
    }

    public String getTxId() {
        return txId;
    }


    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setVirtualPkgName(String virtualPkgName) {
        this.virtualPkgName = virtualPkgName;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTxId(String txId) {
        this.txId = txId;
    }

    /**
     * A null field prints as 'null' inside quotes, which looks the same as the string "null".
     */
    @Override
    public String toString() {
        return "VirtualPkgBindDeleteReq{"
                + "pkgName='" + pkgName + '\''
                + ", virtualPkgName='" + virtualPkgName + '\''
                + ", source='" + source + '\''
                + ", txId='" + txId + '\''
                + '}';
    }
}
