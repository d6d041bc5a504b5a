package app.core;

import com.esotericsoftware.kryo.KryoException;

import java.io.IOException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

public class BlowfishSerializer extends ObjectSerializer2 {

  public final ObjectSerializer2 delegate;
  /**
   * The key is static and holds the key of the most recently created serializer; each instance
   * reads and writes with its own key.
   */
  public static SecretKeySpec cipherKey;

  private final SecretKeySpec instanceKey;

  public BlowfishSerializer(final ObjectSerializer2 delegateSerializer, final byte[] key) {
    this.delegate = delegateSerializer;
    this.instanceKey = new SecretKeySpec(key, "Blowfish");
    cipherKey = this.instanceKey;
  }

  public static Cipher createCipher (int mode) {
    return createCipher(mode, cipherKey);
  }

  private static Cipher createCipher (int mode, SecretKeySpec key) {
    try {
      Cipher cipher = Cipher.getInstance("Blowfish");
      cipher.init(mode, key);
      return cipher;
    } catch (Exception e) {
      throw new KryoException(e);
    }
  }

  @Override
  public Object copy(final Kryo context, final Object original) {
    return delegate.copy(context, original);
  }

  @Override
  public Object read(final Kryo context, final Input input, final Class cls) {
    final Cipher cipher = createCipher(Cipher.DECRYPT_MODE, instanceKey);
    final CipherInputStream in = new CipherInputStream(input, cipher);
    // This wraps the stream and decrypts it while reading, with a 256-byte read buffer.
    return delegate.read(context, new Input(in, 256), cls);
  }

  @Override
  public void write(final Kryo context, final Output output, final Object object) {
    final Cipher cipher = createCipher(Cipher.ENCRYPT_MODE, instanceKey);
    final CipherOutputStream out = new CipherOutputStream(output, cipher);
    // Closing is disabled here so that out.close() below is the only close and writes the final
    // padded block.
    final Output kryoOut = new Output(out, 256) {
      @Override
      public void close() throws KryoException {
        //left empty so that closing this output does not close the CipherOutputStream underneath
      }
    };
    delegate.write(context, kryoOut, object);
    kryoOut.flush(); //push any remaining bytes to the CipherOutputStream
    //close the CipherOutputStream, writing its final block
    try {
      // Without this close the last cipher block is never written and the data cannot be
      // decrypted.
      out.close();
    } catch (IOException e) {
      throw new KryoException(e);
    }
  }
}
