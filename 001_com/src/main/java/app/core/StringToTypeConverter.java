/*
 * Turns a string into an object of the stored reflective Type by parsing it as JSON through
 * JsonUtil2. Because the target is a java.lang.reflect.Type, it may be a parameterized type.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Type;

public class StringToTypeConverter<T> implements Converter<String, T> {
   @NonNull
   public final Type type;

   public StringToTypeConverter(@NonNull Type type) {
      this.type = type;
   }

   @Override
   @Nullable
   public T convert(@Nullable String value) {
      return JsonUtil2.fromJson(value, this.type);
   }
}
