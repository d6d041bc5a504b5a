/*
 * Registers one feature class and eight classes from the jsruntime.module package through a
 * runtime-retained annotation on an empty class.
 */
package org.brivirel.build.generator;

@Index(
        featureExtensions = {
                "org.brivirel.component.feature.AnimationFeature"
        },
        moduleExtensions = {
                "org.brivirel.render.jsruntime.module.ApplicationModule",
                "org.brivirel.render.jsruntime.module.PageModule",
                "org.brivirel.render.jsruntime.module.ConfigurationModule",
                "org.brivirel.render.jsruntime.module.CardModule",
                "org.brivirel.render.jsruntime.module.ModelModule",
                "org.brivirel.render.jsruntime.module.WebViewModule",
                "org.brivirel.render.jsruntime.module.RouterModule",
                "org.brivirel.render.jsruntime.module.ResidentModule"
        })
public class AnimationModuleIndex {
}
