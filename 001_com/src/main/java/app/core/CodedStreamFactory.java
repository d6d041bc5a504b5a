package app.core;

import java.io.InputStream;
import java.io.OutputStream;

public class CodedStreamFactory implements StreamBufferFactory {
   /**
    * Set once in the static initializer; because it is public and mutable, a later write switches
    * every allocation below.
    */
   public static boolean useAlternateImpl;

   static {
      boolean nativeAvailable;
      // The alternate implementation is chosen exactly when the native runtime probe returns
      // non-null.
      if (NativeRuntimeProbe.detect() != null) {
         nativeAvailable = true;
      } else {
         nativeAvailable = false;
      }

      useAlternateImpl = nativeAvailable;
   }

   /**
    * Each method here picks ShadedCodedInput or ShadedCodedOutput when useAlternateImpl is set,
    * and ByteInput or ByteOutput otherwise, passing the same arguments to either.
    */
   @Override
   public ByteInput allocate(int limit) {
      ByteInput input;
      if (useAlternateImpl) {
         input = new ShadedCodedInput(limit);
      } else {
         input = new ByteInput(limit);
      }

      return input;
   }

   @Override
   public ByteOutput allocateOutput(int size) {
      ByteOutput output;
      if (useAlternateImpl) {
         output = new ShadedCodedOutput(size);
      } else {
         output = new ByteOutput(size);
      }

      return output;
   }

   @Override
   public ByteOutput allocateOutputRange(int size, int limit) {
      ByteOutput output;
      if (useAlternateImpl) {
         output = new ShadedCodedOutput(size, limit);
      } else {
         output = new ByteOutput(size, limit);
      }

      return output;
   }

   @Override
   public ByteOutput getOutput() {
      ByteOutput output;
      if (useAlternateImpl) {
         output = new ShadedCodedOutput();
      } else {
         output = new ByteOutput();
      }

      return output;
   }

   @Override
   public ByteInput newBuffer() {
      ByteInput input;
      if (useAlternateImpl) {
         input = new ShadedCodedInput();
      } else {
         input = new ByteInput();
      }

      return input;
   }

   @Override
   public ByteInput readStream(InputStream in) {
      ByteInput input;
      if (useAlternateImpl) {
         input = new ShadedCodedInput(in);
      } else {
         input = new ByteInput(in);
      }

      return input;
   }

   @Override
   public ByteInput readStreamLimit(InputStream in, int limit) {
      ByteInput input;
      if (useAlternateImpl) {
         input = new ShadedCodedInput(in, limit);
      } else {
         input = new ByteInput(in, limit);
      }

      return input;
   }

   /**
    * Options are ignored, so no configuration reaches the created buffers.
    */
   @Override
   public void setOptions(SerializationContext options) {
   }

   @Override
   public ByteOutput outputStreamLimit(OutputStream os, int limit) {
      ByteOutput output;
      if (useAlternateImpl) {
         output = new ShadedCodedOutput(os, limit);
      } else {
         output = new ByteOutput(os, limit);
      }

      return output;
   }

   @Override
   public ByteInput wrap(byte[] bytes) {
      ByteInput input;
      if (useAlternateImpl) {
         input = new ShadedCodedInput(bytes);
      } else {
         input = new ByteInput(bytes);
      }

      return input;
   }

   @Override
   public ByteInput wrapRange(byte[] bytes, int offset, int length) {
      ByteInput input;
      if (useAlternateImpl) {
         input = new ShadedCodedInput(bytes, offset, length);
      } else {
         input = new ByteInput(bytes, offset, length);
      }

      return input;
   }

   @Override
   public ByteOutput wrapOutput(byte[] bytes) {
      ByteOutput out;
      if (useAlternateImpl) {
         out = new ShadedCodedOutput(bytes);
      } else {
         out = new ByteOutput(bytes);
      }

      return out;
   }

   @Override
   public ByteOutput wrapOutputRange(byte[] bytes, int offset) {
      ByteOutput out;
      if (useAlternateImpl) {
         out = new ShadedCodedOutput(bytes, offset);
      } else {
         out = new ByteOutput(bytes, offset);
      }

      return out;
   }

   @Override
   public ByteOutput outputStreamOf(OutputStream out) {
      ByteOutput output;
      if (useAlternateImpl) {
         output = new ShadedCodedOutput(out);
      } else {
         output = new ByteOutput(out);
      }

      return output;
   }
}
