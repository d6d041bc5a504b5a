package com.belviza.infinitemovies.bean;

/**
 * An item shown on the home page, reported as JSON in HomeShowRecord's gatherid list.
 */
public class HomeItemShowBean implements LVideoBaseBean {
}
