package com.talnetro.readerview.reader;

/**
 * A chapter as the page view lays it out: its title, its index in the book, its word count, the book's word count, its
 * type (5: a group whose progress is shown as group and page numbers) and how many pages it took.
 */
public class Chapter {
    public String title;
    public int index;
    public int wordCount;
    public int bookWordCount;
    public int type;
    public int pageCount;
}
