package com.belviza.infinitemovies.bean;

/**
 * The common type of the video module's server and report beans.
 */
public interface LVideoBaseBean {
}
