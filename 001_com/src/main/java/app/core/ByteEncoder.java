/*
 * A cipher stage whose transform hands its byte array to StringBytes.encode and returns that
 * result unchanged.
 */
package app.core;

public final class ByteEncoder extends CipherStage
{

  public ByteEncoder() {}

  @Override
  public final byte[] transform( byte[] dst)
  {
    return StringBytes.encode(dst);
  }

  public ByteEncoder( CipherStage next)
  {
    super(next);
  }
}
