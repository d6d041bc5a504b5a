/*
 * Groups one plugin feature: its extension metadata, its extension instance, and a string-keyed
 * method map that starts empty.
 */
package com.nearme.instant.plugin;

import java.util.HashMap;
import java.util.Map;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.bridge.ExtensionMetaData;

public class FeatureBean {
    public ExtensionMetaData extensionMetaData;
    public Map<String, ExtensionMetaData.Method> methods = new HashMap<>();
    public AbstractExtension extension;
}
