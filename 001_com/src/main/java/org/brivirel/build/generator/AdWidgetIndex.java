/*
 * Names four ad widget classes under widgets and one further class under inheriteds; the class
 * body is empty.
 */
package org.brivirel.build.generator;

@Index(widgets = {
        "org.brivirel.widgets.ad.AdButton",
        "org.brivirel.widgets.ad.Ad",
        "org.brivirel.widgets.ad.AdClickArea",
        "org.brivirel.widgets.ad.AdCustom"
}, inheriteds = {
        "com.nearme.instant.platform.ad.Ad"
})
public class AdWidgetIndex {
}
