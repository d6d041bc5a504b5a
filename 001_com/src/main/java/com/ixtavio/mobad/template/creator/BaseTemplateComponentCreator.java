/*
 * Chains several ITemplateCreator instances into one. createTemplate asks each creator in the
 * order it was added to the Builder and returns the first non-null template, or null when none
 * matches or the list is absent.
 */
package com.ixtavio.mobad.template.creator;

import android.content.Context;

import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.video.IVideoPlayerFactory;

import java.util.ArrayList;
import java.util.List;

public class BaseTemplateComponentCreator<T extends ITemplateCreator> implements ITemplateCreator {
    protected final List<T> mCreators;
    public BaseTemplateComponentCreator(Builder<T> builder) {
        // The builder's own list is kept, not a copy, so creators added to the same builder after
        // build also join this chain.
        this.mCreators = builder.creators;
    }
    @Override
    public IAdTemplate createTemplate(Context context, int type, IVideoPlayerFactory playerFactory, IAdTemplate.ActionListener actionListener, IBitmapCache cmnBmpCache) {
        IAdTemplate componentTemplate;
        if (this.mCreators != null) {
            for (T creator : mCreators) {
                componentTemplate = creator.createTemplate(context, type, playerFactory, actionListener, cmnBmpCache);
                if (componentTemplate != null) {
                    return componentTemplate;
                }
            }
        }
        return null;
    }

    public static class Builder<T> {
        private List<T> creators = new ArrayList<>();
        public Builder() {

        }
        /**
         * Rejects null up front so that the loop in createTemplate never calls into a null
         * creator.
         */
        public Builder addCreator(T iCreator) throws NullPointerException {
            if(iCreator == null) {
                throw new NullPointerException("iCreator is null");
            }
            creators.add(iCreator);
            return this;
        }
        public BaseTemplateComponentCreator build() {
            return new BaseTemplateComponentCreator(this);
        }

    }
}
