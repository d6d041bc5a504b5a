/*
 * Stand-in for RePlugin's custom module type (com.qihoo360.i.IModule; RePlugin, a plugin framework not served by any
 * registry): a module a host registers for its plug-ins.
 */
package com.qihoo360.i;

public interface IModule {
}
