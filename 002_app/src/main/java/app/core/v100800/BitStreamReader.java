package app.core.v100800;

/**
 * Bit reader with three modes: 0 reads a plain byte array low bit first, others read NAL data high
 * bit first. The invariant is that byteOffset stays within [0, byteLimit], and bitOffset is 0 when
 * byteOffset equals byteLimit.
 */
public final class BitStreamReader {

  // 0: plain bit array read from the low bit of each byte; otherwise NAL unit data read from
  // the high bit of each byte, skipping emulation prevention bytes
  public final int mode;
  public byte[] bytes;
  public int byteOffset;
  public int bitOffset;
  public int byteLimit;

  public BitStreamReader(byte[] data) {
    mode = 0;
    bytes = data;
    byteLimit = data.length;
  }

  public BitStreamReader(int limit, int initialCapacity) {
    mode = 1;
    byteLimit = limit;
    byteOffset = initialCapacity;
    bytes = new byte[2 * initialCapacity - 1];
    bitOffset = 0;
  }

  /**
   * Creates a reader for the data, starting at {@code position}.
   *
   * @param data the data to read from.
   * @param position the start position, in bytes.
   * @param limit the limit
   */
  public BitStreamReader(byte[] data, int position, int limit) {
    mode = 2;
    this.bytes = data;
    byteOffset = position;
    byteLimit = limit;
    bitOffset = 0;
    checkInvariant();
  }

  /**
   * Moves the reader forward one read position, in bits.
   */
  public void resetPosition() {
    if (++bitOffset == 8) {
      bitOffset = 0;
      // Moving past a byte jumps over a following 0x03 that comes after 0x00 0x00, so that byte is
      // never read as data.
      byteOffset += isEmulationPreventionValid(byteOffset + 1) ? 2 : 1;
    }
    checkInvariant();
  }

  /**
   * Reads a single bit.
   */
  public boolean readBit() {
    switch (mode) {
      case 0: {
        boolean result = ((bytes[byteOffset] & 0xFF) >> bitOffset & 1) == 1;
        skipBits(1);
        return result;
      }
      default: {
        boolean result = (bytes[byteOffset] & (0x80 >> bitOffset)) != 0;
        resetPosition();
        return result;
      }
    }
  }

  /**
   * Reads up to 32 bits.
   *
   * @param numBits The number of bits to read (from 0 to 32).
   * @return An integer whose bottom {@code numBits} bits hold the read data.
   */
  public int readBits(int numBits) {
    switch (mode) {
      case 0: {
        int startOffset = byteOffset;
        int bitsRead = Math.min(numBits, 8 - bitOffset);
        int nextByte = startOffset + 1;
        // Takes what is left of the current byte. Example: bitOffset 3 and numBits 7 give bitsRead
        // 5 (bits 3..7), and later bytes are shifted left by the bits already taken.
        int result = (bytes[startOffset] & 0xFF) >> bitOffset & 0xFF >> (8 - bitsRead);
        while (bitsRead < numBits) {
          result |= (bytes[nextByte] & 0xFF) << bitsRead;
          bitsRead += 8;
          nextByte++;
        }
        skipBits(numBits);
        return result & (-1 >>> (32 - numBits));
      }
      default: {
        int result = 0;

        bitOffset += numBits;
        // Reads high bit first. Each whole byte still before the end of the read is shifted into
        // place, and the position moves past emulation prevention bytes.
        while (bitOffset > 8) {
          result |= (bytes[byteOffset] & 0xFF) << (bitOffset -= 8);
          if (isEmulationPreventionValid(byteOffset + 1)) {
            byteOffset += 2;
          } else {
            byteOffset++;
          }
        }

        result |= (bytes[byteOffset] & 0xFF) >> -(bitOffset - 8);
        result &= -1 >>> (32 - numBits);
        // A read ending exactly on a byte boundary moves to the next byte, keeping bitOffset in
        // 0..7.
        if (bitOffset == 8) {
          bitOffset = 0;
          byteOffset += isEmulationPreventionValid(byteOffset + 1) ? 2 : 1;
        }
        checkInvariant();

        return result;
      }
    }
  }

  /**
   * Skips {@code n} bits in the array.
   */
  public void skipBits(int n) {
    int oldByteOffset = byteOffset;
    int bytes;
    bytes = n / 8;
    byteOffset += bytes;
    bitOffset += n - (bytes * 8);
    if (bitOffset > 7) {
      byteOffset++;
      bitOffset -= 8;
    }
    if (mode != 0) {
      // Rescans the bytes just crossed, because each emulation prevention byte found moves the
      // position one byte further.
      for (int i = oldByteOffset + 1; i <= byteOffset; i++) {
        if (isEmulationPreventionValid(i)) {
          byteOffset++;
          i += 2;
        }
      }
    }
    checkInvariant();
  }

  /**
   * Returns whether a complete Exp-Golomb coded value can be read.
   */
  public boolean canReadExpGolomb() {
    int leadingZeros = 0;

    int initialBytePosition = byteOffset;
    int initialBitPosition = bitOffset;
    // Counts leading zeros by reading ahead, then restores the position, so this check consumes
    // nothing.
    while (byteOffset < byteLimit && !readBit()) {
      leadingZeros++;
    }

    boolean our = this.byteOffset == byteLimit;
    byteOffset = initialBytePosition;
    bitOffset = initialBitPosition;

    // A value with k leading zeros needs 2k+1 bits. Example: "00101" has k = 2 and needs 5 bits.
    return !our && isInRange(leadingZeros * 2 + 1);
  }

  /**
   * Reads an unsigned Exp-Golomb coded value.
   */
  public int readUnsignedExpGolomb() {
    int leadingZeros = 0;
    while (!readBit()) {
      leadingZeros++;
    }
    // Example: bits 00111 give leadingZeros 2 and readBits(2) = 3, so the result is 3 + 3 = 6.
    return (1 << leadingZeros) - 1
        + (leadingZeros > 0 ? readBits(leadingZeros) : 0);
  }

  /**
   * Reads a signed Exp-Golomb coded value.
   */
  public int readSignedExpGolomb() {
    int result = readUnsignedExpGolomb();
    // Maps 0, 1, 2, 3, 4 to 0, 1, -1, 2, -2.
    return ((result % 2 == 0) ? -1 : 1) * ((result + 1) / 2);
  }

  /**
   * Whether numBits can be read without passing byteLimit, counting emulation prevention bytes on
   * the way.
   */
  public boolean isInRange(int numBits) {
    int currentBytePosition = byteOffset;
    int nbBytesIncrement = numBits / 8;
    currentBytePosition += nbBytesIncrement;
    int tempPosition = bitOffset + numBits - (nbBytesIncrement * 8);

    if (tempPosition > 7) {
      currentBytePosition++;
      tempPosition -= 8;
    }
    boolean check = true;
    for (int i = byteOffset + 1; i <= currentBytePosition; i++) {
      if (currentBytePosition < byteLimit) {
        if (isEmulationPreventionValid(i)) {
          currentBytePosition++;
          i += 2;
        }
      } else {
        check = false;
        break;
      }
    }

    return check && currentBytePosition < byteLimit
        || (currentBytePosition == byteLimit && tempPosition == 0);
  }

  public void checkInvariant() {
    Preconditions2.checkState(
        byteOffset >= 0
            && (byteOffset < byteLimit || (byteOffset == byteLimit && bitOffset == 0)));
  }

  // Whether the byte at i is the 0x03 of an emulation prevention sequence 0x00 0x00 0x03
  public boolean isEmulationPreventionValid(int i) {
    // The i >= 2 check keeps the lookback at i - 2 from going below index 0.
    return i >= 2
        && i < byteLimit
        && bytes[i] == 3
        && bytes[i - 2] == 0
        && bytes[i - 1] == 0;
  }
}
