/*
 * Subclass of AdTemplateWrapper that adds no behaviour, passing context, template and action
 * listener straight to the parent constructor.
 */
package com.ixtavio.mobad.ui.template;

import android.content.Context;

import com.ixtavio.mobad.template.IAdTemplate;

public class AdDynamicTemplateWrapper extends AdTemplateWrapper {

    public AdDynamicTemplateWrapper(
            Context context, IAdTemplate adTemplate, IAdTemplate.ActionListener actionListener) {
        super(context, adTemplate, actionListener);
    }
}
