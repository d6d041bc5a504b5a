/*
 * Tracks where a streaming JSON parser is: each instance is one root, array or object level,
 * linked to its parent and holding the current field name, value index and start line and column.
 * Nesting reuses one cached child per level, cleared by reset, so only the chain from root to the
 * innermost level is valid at a time. An optional DupDetector, given a child per level, makes
 * setCurrentName throw on a repeated field name.
 */
package app.core;

import com.fasterxml.jackson.core.JsonLocation;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.json.DupDetector;
import com.fasterxml.jackson.core.io.CharTypes;

public final class JsonReadContext extends JsonStreamContext {
   public final JsonReadContext parent;
   public final DupDetector dupDetector;
   public JsonReadContext child = null;
   public String currentName;
   public int lineNr;
   public int columnNr;

   /**
    * Type codes are 0 root, 1 array and 2 object, as toString and the child factories use them;
    * the index starts at -1, before the first value.
    */
   public JsonReadContext(JsonReadContext parent, DupDetector dupDetector, int type, int lineNr, int columnNr) {
      this.parent = parent;
      this.dupDetector = dupDetector;
      this._type = type;
      this.lineNr = lineNr;
      this.columnNr = columnNr;
      this._index = -1;
   }

   /**
    * Roots made by the deprecated factories have no duplicate detection.
    */
   @Deprecated
   public static JsonReadContext createDeprecatedRoot() {
      return createRoot((DupDetector)null);
   }

   @Deprecated
   public static JsonReadContext createDeprecatedRootAt(int lineNr, int columnNr) {
      return createRootAt(lineNr, columnNr, (DupDetector)null);
   }

   public static JsonReadContext createRootAt(int lineNr, int columnNr, DupDetector detector) {
      return new JsonReadContext((JsonReadContext)null, detector, 0, lineNr, columnNr);
   }

   public static JsonReadContext createRoot(DupDetector detector) {
      return new JsonReadContext((JsonReadContext)null, detector, 0, 1, 0);
   }

   @Override
   public String getCurrentName() {
      return this.currentName;
   }

   public final void checkDup(DupDetector detector, String name) throws JsonProcessingException {
      if (detector.isDup(name)) {
         // The error location comes from the detector, not from this context's own line and
         // column.
         throw new JsonParseException("Duplicate field '" + name + "'", detector.findLocation());
      }
   }

   public JsonReadContext createChildArrayContext(int lineNr, int columnNr) {
      // Only one child is kept per level: a later array or object child resets and returns the
      // same object, so earlier references to it then describe the new level.
      JsonReadContext context = this.child;
      if (context == null) {
         DupDetector detector = this.dupDetector;
         // The child's detector comes from detector.child(), so names are tracked per level; a
         // null detector stays null all the way down.
         context = new JsonReadContext(this, detector == null ? null : detector.child(), 1, lineNr, columnNr);
         this.child = context;
         return context;
      } else {
         context.reset(1, lineNr, columnNr);
         return context;
      }
   }

   public JsonReadContext createChildObjectContext(int lineNr, int columnNr) {
      JsonReadContext context = this.child;
      if (context == null) {
         DupDetector detector = this.dupDetector;
         context = new JsonReadContext(this, detector == null ? null : detector.child(), 2, lineNr, columnNr);
         this.child = context;
         return context;
      } else {
         context.reset(2, lineNr, columnNr);
         return context;
      }
   }

   public boolean expectMoreValues() {
      // Advances to the next value and reports whether a separator must precede it: in an array
      // the first call moves the index to 0 and returns false, the second to 1 and returns true; a
      // root always returns false.
      ++this._index;
      return this._type != 0 && this._index > 0;
   }

   @Override
   public JsonReadContext getParent() {
      return this.parent;
   }

   public JsonLocation getStartLocation(Object source) {
      // -1 goes in as the character offset; only line and column are recorded.
      return new JsonLocation(source, -1L, this.lineNr, this.columnNr);
   }

   public void reset(int type, int lineNr, int columnNr) {
      this._type = type;
      this._index = -1;
      this.lineNr = lineNr;
      this.columnNr = columnNr;
      this.currentName = null;
      DupDetector detector = this.dupDetector;
      if (detector != null) {
         // Clearing the detector lets a reused context accept names seen during its previous use.
         detector.reset();
      }

   }

   public void setCurrentName(String name) throws JsonProcessingException {
      // The name is stored before the duplicate check, so after a throw currentName already holds
      // the repeated name.
      this.currentName = name;
      DupDetector detector = this.dupDetector;
      if (detector != null) {
         this.checkDup(detector, name);
      }

   }

   @Override
   public String toString() {
      // Renders a root as /, an array as [index], and an object as {"name"} or {?} before any
      // name; an object on field id prints {"id"}.
      StringBuilder builder = new StringBuilder(64);
      int type = this._type;
      if (type != 0) {
         if (type != 1) {
            if (type == 2) {
               builder.append('{');
               if (this.currentName != null) {
                  builder.append('"');
                  CharTypes.appendQuoted(builder, this.currentName);
                  builder.append('"');
               } else {
                  builder.append('?');
               }

               builder.append('}');
            }
         } else {
            builder.append('[');
            builder.append(this.getCurrentIndex());
            builder.append(']');
         }
      } else {
         builder.append("/");
      }

      return builder.toString();
   }
}
