/*
 * Base for converters that turn an input value into another object and name the type they produce.
 * toTask runs the conversion on the task's runner and pairs the result with the task in a
 * TaskValue.
 */
package app.core;

import io.reactivex.MaybeObserver;

public abstract class ValueConverter {
   public abstract Object convert(Object input) throws Exception;

   public abstract Class<?> getValueType();

   public TaskValue toTask(final TaskRef<NumbersResultTask> task, final Object input) throws Exception {
      // Converts the input on the task's runner and keeps the result for the returned value.
      class ValueSubscriber implements EmitterSource2 {
         public Object value;

         @Override
         public void subscribe(MaybeObserver emitter) throws Exception {
            this.value = ValueConverter.this.convert(input);
            // When the task requires a string for this value, it is replaced by its toString form.
            if (task.get().requiresString(this.value)) {
               this.value = this.value.toString();
            }

         }
      }

      ValueSubscriber subscriber = new ValueSubscriber();
      task.get().getRunner().run(subscriber);
      // The value is read right after run returns, so it is set only if the runner calls subscribe
      // before returning; otherwise null is stored.
      return new TaskValue<>(task, subscriber.value);
   }

   @Override
   public String toString() {
      // Prints the simple class name in parentheses, such as (DateConverter).
      return "(" + this.getClass().getSimpleName() + ")";
   }
}
