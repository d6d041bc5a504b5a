/*
 * Holds one shared tag string constant named for the template factory.
 */
package com.ixtavio.mobad.ui.template;

public class TemplateFactoryTAG {
    public static final String TAG = "templateFactory";
}
