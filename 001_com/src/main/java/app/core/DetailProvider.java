package app.core;

import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor;
import org.jetbrains.annotations.NotNull;

/**
 * {@link DeclarationDescriptor} with exposed {@link DeclarationDescriptor}.
 */
public interface DetailProvider extends DeclarationDescriptor {

  /**
   * Narrows the return to a non-null DeclarationDescriptor.
   */
  @Override
  @NotNull
  DeclarationDescriptor getContainingDeclaration();

}
