/*
 * Pairs a name with an int code. Equality is identity, hashCode is the code and toString is the
 * name. Subclasses supply the three matching predicates.
 */
package app.core;

public abstract class NamedCode {
  public final String name;
  public final int code;

  public NamedCode(String name, int code) {
    this.name = name;
    this.code = code;
  }

  public String getName(){
    return this.name;
  }

  public abstract boolean matches(int code1, int code2);

  public abstract boolean containsAny(int[] cc, int c);

  public abstract boolean accepts(int ch);

  @Override
  public boolean equals(Object e) {
    return e == this;
  }

  @Override
  public final int hashCode() {
    return code;
  }

  @Override
  public String toString() {
    return this.name;
  }

}
