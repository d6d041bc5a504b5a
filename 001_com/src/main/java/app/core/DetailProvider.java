package app.core;

import org.jetbrains.annotations.NotNull;

/**
 * {@link DetailSource} with exposed {@link AnnotationDescriptorNode}.
 */
public interface DetailProvider extends DetailSource {

  /**
   * Narrows the return to a non-null AnnotationDescriptorNode.
   */
  @Override
  @NotNull
  AnnotationDescriptorNode getDetail();

}
