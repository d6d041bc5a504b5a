/*
 * Bundles IP entry groups into a list of looped groups and one tail group, alongside a version
 * number and a list of loop strategies, all as tagged fields.
 */
package com.heytap.instant.game.web.proto.ip;

import io.protostuff.Tag;

import java.util.List;
import java.util.Objects;

public class IpEntryGroupListRsp {
    @Tag(1)
    private List<IpEntryGroupRsp> loopedGroups;
    @Tag(2)
    private IpEntryGroupRsp tailGroup;
    /**
     * A primitive int defaulting to 0; nothing in this class derives it from the groups, so it
     * holds whatever the caller sets.
     */
    @Tag(3)
    private int version;
    @Tag(4)
    private List<LoopStrategyRsp> loopStrategies;

    /**
     * Hashes only tailGroup and loopedGroups, so version and loopStrategies never change the
     * result. Each group hashes its type and entries, and each entry hashes its id and version, so
     * editing an entry's id or version changes this value.
     */
    @Override
    public int hashCode() {
        return Objects.hash(tailGroup, loopedGroups);
    }

    public List<LoopStrategyRsp> getLoopStrategies() {
        return loopStrategies;
    }

    public List<IpEntryGroupRsp> getLoopedGroups() {
        return loopedGroups;
    }

    public IpEntryGroupRsp getTailGroup() {
        return tailGroup;
    }

    public int getVersion() {
        return version;
    }

    public void setLoopStrategies(List<LoopStrategyRsp> loopStrategies) {
        this.loopStrategies = loopStrategies;
    }

    public void setLoopedGroups(List<IpEntryGroupRsp> loopedGroups) {
        this.loopedGroups = loopedGroups;
    }

    public void setTailGroup(IpEntryGroupRsp tailGroup) {
        this.tailGroup = tailGroup;
    }

    public void setVersion(int version) {
        this.version = version;
    }

}
