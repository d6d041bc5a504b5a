package app.core;

/**
 * Transform stage that encodes bytes via StringBytes, optionally chained to a next stage.
 */
public final class ByteEncoder extends ByteTransform
{

  public ByteEncoder() {}

  @Override
  public final byte[] apply( byte[] dst)
  {
    return StringBytes.encode(dst);
  }

  public ByteEncoder( ByteTransform next)
  {
    super(next);
  }
}
