/*
 * Base holder for one float value and an optional tag object.
 */
package app.core.v100800;

public abstract class  ValueHolder2{
  public Object tag;
  public float value;

  public ValueHolder2() {
    this.value = 0.0f;
    this.tag = null;
  }

  public float getValue() {
    return this.value;
  }

  /**
   * The tag starts null in both constructors; only the value differs.
   */
  public ValueHolder2(float value) {
    this.tag = null;
    this.value = value;
  }
}
