package com.belviza.infinitemovies.bean;

/**
 * The screen capsule a video plays in, reported as JSON in PlayDataRecord's screen_type.
 */
public class CapsuleBean implements LVideoBaseBean {
}
