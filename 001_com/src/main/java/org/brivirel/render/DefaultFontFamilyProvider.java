package org.brivirel.render;

/** Registered as "fontfamily" by AppProviderManager; nothing calls a member of it. */
public class DefaultFontFamilyProvider {
}
