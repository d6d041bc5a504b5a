/*
 * Report record that carries a rec string, plus two nested serializable value types. BookItem
 * holds an id and a link, and RecItem groups a list of items with a type. All three classes expose
 * setters only, so nothing in them reads the values back. A record built here is filled in field
 * by field before it is sent.
 */
package com.talnetro.dreader.common.database.datareport.bean;

import com.talnetro.base.TalnetroMSerializable;

import java.util.ArrayList;

public class RealTimeRecord extends NovelBaseRecord {
    /**
     * Set only through setRec; it has no getter and is not annotated.
     */
    private String rec;

    public void setRec(String rec) {
        this.rec = rec;
    }

    public static class BookItem implements TalnetroMSerializable {

        private static final long serialVersionUID = -7279579625784099030L;
        private String id;
        private String link;

        public void setId(String id) {
            this.id = id;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }

    public static class RecItem implements TalnetroMSerializable {

        private static final long serialVersionUID = -1848962648238967523L;
        /**
         * The list's element type is not declared.
         */
        private ArrayList items;
        private String type;

        public void setItems(ArrayList items) {
            this.items = items;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
