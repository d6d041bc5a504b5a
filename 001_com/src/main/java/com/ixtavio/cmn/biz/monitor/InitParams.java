/*
 * Empty options type passed to the two-argument monitor init; holds no fields.
 */
package com.ixtavio.cmn.biz.monitor;

public class InitParams {
}
