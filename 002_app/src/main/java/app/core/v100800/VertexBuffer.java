/*
 * Owns a direct, native-order buffer of eight floats, which is four 2D vertices, for a GL vertex
 * attribute. setVertices overwrites its contents, and bindAttribute points an attribute at it and
 * enables that attribute.
 */
package app.core.v100800;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import app.core.v100800.kk1;

public final class VertexBuffer {
  public final float[] coords = new float[8];
  public final FloatBuffer buffer;

  public VertexBuffer() {
    // At four bytes per float this is 32 bytes; GL reads client-side arrays from direct,
    // native-order memory.
    ByteBuffer byteBuffer = ByteBuffer.allocateDirect(coords.length * 4);
    ByteBuffer ordered = byteBuffer.order(ByteOrder.nativeOrder());
    FloatBuffer floatBuffer = ordered.asFloatBuffer().put(coords);
    kk1.b(floatBuffer, "ByteBuffer\n            .\u2026)\n            .put(array)");
    this.buffer = floatBuffer;
  }

  public final void setVertices(float[] coordinates) {
    kk1.g(coordinates, "array");
    FloatBuffer floatBuffer = this.buffer;
    ((Buffer) floatBuffer).position(0);
    // Writing more than eight floats overflows the buffer and throws.
    floatBuffer.put(coordinates);
  }

  /**
   * Rewinds first because GL reads from the buffer's current position; 5126 is GL_FLOAT, with two
   * components per vertex, tightly packed.
   */
  public final void bindAttribute(int index) {
    ((Buffer) this.buffer).position(0);
    GLES20.glVertexAttribPointer(index, 2, 5126, false, 0, this.buffer);
    GLES20.glEnableVertexAttribArray(index);
  }
}
