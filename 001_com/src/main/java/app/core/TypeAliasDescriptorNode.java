package app.core;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TypeAliasDescriptorNode extends ClassifierDescriptor
{
    @NotNull
    LayoutModel getPrimary();
    
    /**
     * May return null, unlike the primary and secondary layout models.
     */
    @Nullable
    PackageFragmentDescriptorNode getCache();
    
    @NotNull
    LayoutModel getSecondary();
}
