/*
 * Holds a typed list of IP entries together with a version number, which the public constructor
 * derives from the type and the entries.
 */
package com.heytap.instant.game.web.proto.ip;

import io.protostuff.Tag;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class IpEntryGroupRsp {
    @Tag(1)
    private List<IpEntryRsp> entries;
    @Tag(2)
    private Integer type;
    @Tag(3)
    private int version;

    /**
     * Being private, this constructor cannot be called from other classes, so they must use the
     * two-argument constructor.
     */
    private IpEntryGroupRsp() {
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, entries);
    }

    public IpEntryGroupRsp(List<IpEntryRsp> entries, Integer type) {
        // A null list is replaced by a new empty ArrayList, so the stored entries and the version
        // hash below never see null.
        if (Objects.isNull(entries)) {
            entries = new ArrayList<>();
        }
        this.entries = entries;
        this.type = type;
        // Computes 31 * (31 + type hash) + list hash, the same value hashCode gives at this
        // moment. For type 2 and an empty list this is 31 * 33 + 1 = 1024. The setters below do
        // not recompute it.
        this.version = Objects.hash(type, entries);
    }


    public List<IpEntryRsp> getEntries() {
        return entries;
    }

    public Integer getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    public void setEntries(List<IpEntryRsp> entries) {
        this.entries = entries;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
