package com.oplus.utils.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RefClassTest {

  static class Target {
    private int count = 3;
    private String label = "a";

    private Target(String label) {
      this.label = label;
    }

    private String describe(int n) {
      return label + ":" + n;
    }

    private String describe(String s) {
      return label + "/" + s;
    }

    private void fail(String message) {
      throw new IllegalStateException(message);
    }
  }

  static class Mapping {
    static RefInt count;
    static RefObject<String> label;
    @MethodName(params = String.class)
    static RefConstructor<Target> constructor;
    @MethodName(name = "describe", params = String.class)
    static RefMethod<String> describeText;
    static RefMethod<Void> fail;
    static RefMethod<Void> missing;
  }

  @Test
  public void loadBindsFieldsMethodsAndConstructorsByName() throws Throwable {
    assertSame(Target.class, RefClass.load(Mapping.class, Target.class.getName()));

    Target target = Mapping.constructor.newInstance("x");
    assertEquals(3, Mapping.count.get(target));
    Mapping.count.set(target, 7);
    assertEquals(7, target.count);
    assertEquals("x", Mapping.label.get(target));
    assertEquals("x/y", Mapping.describeText.call(target, "y"));
    assertNull(Mapping.missing);

    assertNull(Mapping.fail.call(target, "boom"));
    try {
      Mapping.fail.callWithException(target, "boom");
      fail("no exception");
    } catch (IllegalStateException e) {
      assertEquals("boom", e.getMessage());
    }
  }

  @Test
  public void anAbsentTargetClassLeavesTheMappingUnbound() {
    assertNull(RefClass.load(Unbound.class, "com.example.NotOnThisDevice"));
    assertNull(Unbound.describe);
  }

  static class Unbound {
    static RefMethod<String> describe;
  }
}
