package com.talnetro.readerview.simulation;

/**
 * Drives the page-curl view: the pages it shows and its animation.
 */
public class PageFlipController {
}
