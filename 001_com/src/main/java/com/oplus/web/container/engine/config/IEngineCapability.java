package com.oplus.web.container.engine.config;

/**
 * Empty marker type; engines are asked for capabilities by the Class of a subtype.
 */
public interface IEngineCapability {

}
