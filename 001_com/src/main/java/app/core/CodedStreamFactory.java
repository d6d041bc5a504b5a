/*
 * Supplies Kryo Input and Output buffers for reading and writing serialized data, choosing either
 * Kryo's Unsafe-backed variants or the plain ones. When the class loads, a static initializer sets
 * one shared flag according to whether UnsafeUtil returns an Unsafe instance. Every factory method
 * then reads that flag and builds the matching buffer from its own arguments. setOptions ignores
 * the Kryo instance it is given, so no factory state depends on Kryo configuration.
 */
package app.core;

import java.io.InputStream;
import java.io.OutputStream;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.esotericsoftware.kryo.io.UnsafeInput;
import com.esotericsoftware.kryo.io.UnsafeOutput;
import com.esotericsoftware.kryo.util.UnsafeUtil;

public class CodedStreamFactory implements StreamBufferFactory {
   /**
    * This flag is static and public, and it is read on every call. Changing it after class load
    * therefore switches all later allocations, while buffers that were already created keep their
    * type.
    */
   public static boolean useAlternateImpl;

   static {
      boolean nativeAvailable;
      // A null result means Unsafe access is unavailable, so the factory falls back to the plain
      // Input and Output classes.
      if (UnsafeUtil.unsafe() != null) {
         nativeAvailable = true;
      } else {
         nativeAvailable = false;
      }

      useAlternateImpl = nativeAvailable;
   }

   /**
    * Each method here picks UnsafeInput or UnsafeOutput when useAlternateImpl is set,
    * and Input or Output otherwise, passing the same arguments to either.
    */
   @Override
   public Input allocate(int limit) {
      Input input;
      if (useAlternateImpl) {
         input = new UnsafeInput(limit);
      } else {
         input = new Input(limit);
      }

      return input;
   }

   @Override
   public Output allocateOutput(int size) {
      Output output;
      if (useAlternateImpl) {
         output = new UnsafeOutput(size);
      } else {
         output = new Output(size);
      }

      return output;
   }

   @Override
   public Output allocateOutputRange(int size, int limit) {
      Output output;
      if (useAlternateImpl) {
         // Kryo starts this buffer at size bytes and lets it grow up to limit bytes. A limit of -1
         // lets it grow without bound.
         output = new UnsafeOutput(size, limit);
      } else {
         output = new Output(size, limit);
      }

      return output;
   }

   @Override
   public Output getOutput() {
      Output output;
      if (useAlternateImpl) {
         // The no-argument Output has no buffer or stream yet, so the caller must give it one
         // before writing.
         output = new UnsafeOutput();
      } else {
         output = new Output();
      }

      return output;
   }

   @Override
   public Input newBuffer() {
      Input input;
      if (useAlternateImpl) {
         input = new UnsafeInput();
      } else {
         input = new Input();
      }

      return input;
   }

   @Override
   public Input readStream(InputStream in) {
      Input input;
      if (useAlternateImpl) {
         input = new UnsafeInput(in);
      } else {
         input = new Input(in);
      }

      return input;
   }

   @Override
   public Input readStreamLimit(InputStream in, int limit) {
      Input input;
      if (useAlternateImpl) {
         // Kryo uses the int as the size of the internal buffer that is filled from the stream,
         // not as a cap on the total bytes read.
         input = new UnsafeInput(in, limit);
      } else {
         input = new Input(in, limit);
      }

      return input;
   }

   /**
    * This is intentionally empty, so the options object has no effect on the buffers this factory
    * builds.
    */
   @Override
   public void setOptions(Kryo options) {
   }

   @Override
   public Output outputStreamLimit(OutputStream os, int limit) {
      Output output;
      if (useAlternateImpl) {
         output = new UnsafeOutput(os, limit);
      } else {
         // Kryo uses the int as the size of the buffer that is flushed to the stream when it
         // fills.
         output = new Output(os, limit);
      }

      return output;
   }

   @Override
   public Input wrap(byte[] bytes) {
      Input input;
      if (useAlternateImpl) {
         input = new UnsafeInput(bytes);
      } else {
         input = new Input(bytes);
      }

      return input;
   }

   @Override
   public Input wrapRange(byte[] bytes, int offset, int length) {
      Input input;
      if (useAlternateImpl) {
         // The returned Input reads length bytes of the array, starting at offset.
         input = new UnsafeInput(bytes, offset, length);
      } else {
         input = new Input(bytes, offset, length);
      }

      return input;
   }

   @Override
   public Output wrapOutput(byte[] bytes) {
      Output out;
      if (useAlternateImpl) {
         out = new UnsafeOutput(bytes);
      } else {
         out = new Output(bytes);
      }

      return out;
   }

   @Override
   public Output wrapOutputRange(byte[] bytes, int offset) {
      Output out;
      if (useAlternateImpl) {
         out = new UnsafeOutput(bytes, offset);
      } else {
         out = new Output(bytes, offset);
      }

      return out;
   }

   @Override
   public Output outputStreamOf(OutputStream out) {
      Output output;
      if (useAlternateImpl) {
         output = new UnsafeOutput(out);
      } else {
         output = new Output(out);
      }

      return output;
   }
}
