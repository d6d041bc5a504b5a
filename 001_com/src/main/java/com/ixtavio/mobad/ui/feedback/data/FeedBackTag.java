package com.ixtavio.mobad.ui.feedback.data;

/**
 * The reasons a user can give when closing an ad through feedback: the tag reported for each, and
 * the text its button shows (tags and texts chosen here: the tree names only the reasons).
 */
public enum FeedBackTag {
    TAG_BLOCK_CONTENT(1, "屏蔽此广告"),
    TAG_CONTENT_COMPLAINT(2, "投诉广告"),
    TAG_TITLE_FAKE(3, "标题虚假"),
    TAG_CONTENT_LOW_QUALITY(4, "内容低质"),
    TAG_CONTENT_FAKE(5, "内容虚假"),
    TAG_CONTENT_REPEAT(6, "内容重复");

    private final int tag;
    private final String desc;

    FeedBackTag(int tag, String desc) {
        this.tag = tag;
        this.desc = desc;
    }

    public int getTag() {
        return tag;
    }

    public String getDesc() {
        return desc;
    }
}
