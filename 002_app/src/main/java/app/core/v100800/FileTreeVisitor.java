/*
 * SimpleFileVisitor subclass that overrides the directory-entry and file callbacks, taking untyped
 * paths together with their BasicFileAttributes.
 */
package app.core.v100800;

import java.nio.file.FileVisitResult;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;

public final class FileTreeVisitor extends SimpleFileVisitor {

   @Override
   public final FileVisitResult preVisitDirectory(Object dir, BasicFileAttributes attrs) {
      attrs.fileKey();
      throw null;
   }

   @Override
   public final FileVisitResult visitFile(Object file, BasicFileAttributes attrs) {
      throw null;
   }
}
