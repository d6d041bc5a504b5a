/*
 * Typed form of BaseTemplateComponentCreator for ITemplateCreator entries, built from its Builder.
 * The Builder overrides addCreator and build to return the narrower types, so calls can be chained
 * without casts.
 */
package com.ixtavio.mobad.template.creator;

public class TemplateComponentCreator extends BaseTemplateComponentCreator<ITemplateCreator> {

    public TemplateComponentCreator(Builder builder) {
        super(builder);
    }

    public static class Builder extends BaseTemplateComponentCreator.Builder {

        public Builder() {
            super();
        }

        @Override
        public Builder addCreator(Object creator) throws NullPointerException {
            return (Builder) super.addCreator(creator);
        }

        @Override
        public TemplateComponentCreator build() {
            return new TemplateComponentCreator(this);
        }
    }
}
