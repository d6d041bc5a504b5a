package com.nearme.transaction;

/**
 * Something that names the requests made for it, so they can be found (and cancelled) by tag.
 */
public interface ITagable {

    String getTag();
}
