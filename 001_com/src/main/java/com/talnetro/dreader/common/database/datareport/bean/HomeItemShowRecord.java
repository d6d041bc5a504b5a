/*
 * Report record for an item display that adds one list, sent under the JSON key gatherid, to the
 * fields it inherits from NovelBaseRecord.
 */
package com.talnetro.dreader.common.database.datareport.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HomeItemShowRecord extends NovelBaseRecord {
    @SerializedName("gatherid")
    private ArrayList gatherId; // 集合集内的书籍集合

    public ArrayList getGatherId() {
        return gatherId;
    }

    public void setGatherId(ArrayList gatherId) {
        this.gatherId = gatherId;
    }
}
