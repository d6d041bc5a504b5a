/*
 * Provides a shared named key for a TypeRefinementSupport holder and a helper that passes every
 * type in an iterable through a KotlinTypeRefiner.
 */
package app.core;

import kotlin.reflect.jvm.internal.impl.types.checker.TypeRefinementSupport;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner;

import org.jetbrains.annotations.NotNull;

public final class KotlinTypeRefinerKt {

  @NotNull
  public static final NamedKey<ValueHolder<TypeRefinementSupport>> kotlinTypeRefiner = new NamedKey<>("KotlinTypeRefiner");

  @NotNull
  public static final NamedKey<ValueHolder<TypeRefinementSupport>> getKotlinTypeRefiner() {
    return kotlinTypeRefiner;
  }

  @NotNull
  public static final List<KotlinType> refineTypes(
      @NotNull KotlinTypeRefiner refiner, @NotNull Iterable<? extends KotlinType> iterable) {
    // Both arguments are checked first, so a null fails before any refinement runs; the labels
    // name them as the receiver and the types.
    Intrinsics.checkNotNullParameter(refiner, "<this>");
    Intrinsics.checkNotNullParameter(iterable, "types");
    // collectionSizeOrDefault gives the real size when the iterable is a collection and 10
    // otherwise, so the list is presized to fit.
    ArrayList<KotlinType> arrayList =
        new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
    Iterator<? extends KotlinType> it = iterable.iterator();
    // The output keeps the input order with one refined type per input, so an empty iterable
    // yields an empty list.
    while (it.hasNext()) {
      arrayList.add(refiner.refineType(it.next()));
    }
    return arrayList;
  }
}
