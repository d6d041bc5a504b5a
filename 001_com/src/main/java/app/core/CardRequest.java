/*
 * Request object for a bucket-based service that carries a url, name, level and description
 * alongside the bucket settings of GenericBucketRequest. Each with-method sets one field and
 * returns this so calls can be chained, and the two overridden ones narrow the return type to
 * CardRequest.
 */
package app.core;

import com.baidubce.auth.BceCredentials;
import com.baidubce.services.bos.model.GenericBucketRequest;

public class CardRequest extends GenericBucketRequest {

    public String url;
    public String name;
    /**
     * Stays -1 until setLevel or withLevel is called.
     */
    public int level = -1;
    public String description;


    public CardRequest(String url) {
        this(url,null);
    }

    /**
     * url goes to the superclass constructor as well as into the url field; later setUrl or
     * withUrl calls change only the field.
     */
    public CardRequest(String url, String description) {
        super(url);
        this.url = url;
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public String getDescription() {
        return description;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public CardRequest withBucketName(String tag) {
        setBucketName(tag);
        return this;
    }

    public CardRequest withUrl(String url) {
        this.setUrl(url);
        return this;
    }

    public CardRequest withName(String name) {
        this.name = name;
        return this;
    }

    public CardRequest withLevel(int level) {
        this.level = level;
        return this;
    }

    public CardRequest withDescription(String description) {
        this.setDescription(description);
        return this;
    }

    @Override
    public CardRequest withRequestCredentials(BceCredentials viewBinder) {
        setRequestCredentials(viewBinder);
        return this;
    }
}
