/*
 * Kotlin reflection property descriptor built from a Java getter, an optional setter and the
 * Kotlin property they stand for. The constructor takes modality, visibility and source from the
 * getter and the name from the overridden property. It passes whether a setter exists, and it
 * always uses empty annotations and DECLARATION kind. The three inputs are kept in final fields.
 */
package app.core;

import kotlin.reflect.jvm.internal.impl.load.java.descriptors.JavaPropertyDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SyntheticPropertyDescriptor extends JavaPropertyDescriptor {
    @NotNull
    public final PropertyDescriptor overriddenProperty;
    @NotNull
    public final SimpleFunctionDescriptor getterMethod;
    @Nullable
    public final SimpleFunctionDescriptor setterMethod;

    public SyntheticPropertyDescriptor(@NotNull ClassDescriptor ownerDescriptor, @NotNull SimpleFunctionDescriptor getterMethod, @Nullable SimpleFunctionDescriptor setterMethod, @NotNull PropertyDescriptor overriddenProperty) {
        // The super call must come first and already dereferences getterMethod, overriddenProperty
        // and ownerDescriptor's argument slot, so a null getter or property throws there, before
        // the Intrinsics checks below can report it.
        super(ownerDescriptor, Annotations.Companion.getEMPTY(), getterMethod.getModality(), getterMethod.getVisibility(), setterMethod != null, overriddenProperty.getName(), getterMethod.getSource(), null, CallableMemberDescriptor.Kind.DECLARATION, false, null);
        Intrinsics.checkNotNullParameter(ownerDescriptor, "ownerDescriptor");
        Intrinsics.checkNotNullParameter(getterMethod, "getterMethod");
        Intrinsics.checkNotNullParameter(overriddenProperty, "overriddenProperty");
        this.getterMethod = getterMethod;
        // Not null-checked, because a property without a setter passes null.
        this.setterMethod = setterMethod;
        this.overriddenProperty = overriddenProperty;
    }
}
