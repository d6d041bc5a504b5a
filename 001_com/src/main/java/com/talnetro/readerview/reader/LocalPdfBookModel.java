/*
 * Plain serializable data model for a locally opened PDF; its nested chapter type holds one
 * chapter's title, page number, nesting level, a default-added flag and a mupdf version string,
 * each set and read through its own setter and getter with no checks.
 */
package com.talnetro.readerview.reader;

import com.talnetro.base.TalnetroMSerializable;

public class LocalPdfBookModel implements TalnetroMSerializable {
    /** mupdf 版本号 */
    public static final String MUPDF_VERSION = "1.18";

    public static class LocalPdfChapter implements TalnetroMSerializable {
        private String title;
        private int page;
        private int level;
        private boolean addByDefault;
        /**
         * Stored per chapter as a free string; nothing in this class compares it with
         * MUPDF_VERSION or fills it in, so it stays null until set.
         */
        private String mupdfVersion;

        public int getLevel() {
            return level;
        }

        public String getMupdfVersion() {
            return mupdfVersion;
        }

        public int getPage() {
            return page;
        }

        public String getTitle() {
            return title;
        }

        public boolean isAddByDefault() {
            return addByDefault;
        }

        public void setAddByDefault(boolean addByDefault) {
            this.addByDefault = addByDefault;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setMupdfVersion(String mupdfVersion) {
            this.mupdfVersion = mupdfVersion;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

}
