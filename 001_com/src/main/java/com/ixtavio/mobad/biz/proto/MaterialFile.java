package com.ixtavio.mobad.biz.proto;

/**
 * A file of an ad's material (its address and MD5). The message's wire tags are not in the tree,
 * so it is a plain value holder here: nothing decodes one from the ad server.
 */
public final class MaterialFile {
    public final String url;

    public final String md5;

    public MaterialFile(String url, String md5) {
        this.url = url;
        this.md5 = md5;
    }
}
