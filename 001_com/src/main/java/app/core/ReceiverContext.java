/*
 * Implicit Kotlin receiver value bound to a callable declaration, with an optional name that it
 * reports as its custom label. The type and the original receiver go to the base class, and the
 * string form shows only the descriptor.
 */
package app.core;

import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.AbstractReceiverValue;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.ImplicitContextReceiver;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.ReceiverValue;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.name.Name;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ReceiverContext extends AbstractReceiverValue implements ImplicitContextReceiver {

    @NotNull
    public final kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor declarationDescriptor;

    @Nullable
    public final Name dispatchReceiver;

    public ReceiverContext(@NotNull kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor declarationDescriptor,
     @NotNull KotlinType receiverType,
     @Nullable Name name,
     @Nullable ReceiverValue kind) {
        // receiverType and kind go to the base class unchanged, so this value reports the same
        // type and original receiver it was built with.
        super(receiverType, kind);
        this.declarationDescriptor = declarationDescriptor;
        this.dispatchReceiver = name;
    }

    @Override
    @Nullable
    public Name getCustomLabelName() {
        return this.dispatchReceiver;
    }

    @NotNull
    public kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor getDeclarationDescriptor() {
        return this.declarationDescriptor;
    }

    @Override
    @NotNull
    public String toString() {
        // With a descriptor whose string is "foo", this gives "Cxt { foo }".
        return "Cxt { " + this.getDeclarationDescriptor() + " }";
    }
}
