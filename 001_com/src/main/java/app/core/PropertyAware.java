package app.core;

/**
 * A field descriptor that belongs to a property (PropertyWithAnnotations, a copy of kotlin-reflect's
 * FieldDescriptorImpl whose property is the app.core TypeParameterDescriptorNode, so kotlin-reflect's
 * FieldDescriptor does not fit it); nothing calls a member of it.
 */
public interface PropertyAware {
}
