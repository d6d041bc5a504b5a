/*
 * Bundles a player oid with two tag lists and a RelationInfo as a protostuff message; values are
 * stored and returned without copying or checks.
 */
package com.heytap.game.instant.platform.proto.common;

import io.protostuff.Tag;

import java.util.List;

/**
 * im基础信息（关系）
 */
public class IMBasicInfo {

    @Tag(1)
    private long oid;

    @Tag(2)
    private List<IMTagInfo> tagInfoList;

    @Tag(3)
    private List<IMTagInfo> fTagInfos;

    /**
     * 关系信息
     */
    @Tag(4)
    private RelationInfo relationInfo;

    @Override
    public String toString()
    {
        return "IMBasicInfo{" +
                "oid=" + oid +
                ", tagInfoList=" + tagInfoList +
                ", fTagInfos=" + fTagInfos +
                ", relationInfo=" + relationInfo +
                '}';
    }

    /**
     * oid is a primitive long, so an unset object reports 0 rather than null.
     */
    public long getOid()
    {
        return oid;
    }

    public RelationInfo getRelationInfo()
    {
        return relationInfo;
    }

    public List<IMTagInfo> getTagInfoList()
    {
        return tagInfoList;
    }

    /**
     * fTagInfos is a separate list from tagInfoList at tag 2. Its getter and setter keep the
     * lowercase f of the name as written, and each list setter stores the caller's list reference.
     */
    public List<IMTagInfo> getfTagInfos()
    {
        return fTagInfos;
    }

    public void setOid(long oid)
    {
        this.oid = oid;
    }

    public void setRelationInfo(RelationInfo relationInfo)
    {
        this.relationInfo = relationInfo;
    }

    public void setTagInfoList(List<IMTagInfo> tagInfoList)
    {
        this.tagInfoList = tagInfoList;
    }

    public void setfTagInfos(List<IMTagInfo> fTagInfos)
    {
        this.fTagInfos = fTagInfos;
    }
}
