package app.core;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A receiver value tied to a declaration descriptor; the optional name is exposed as the dispatch
 * receiver.
 */
public final class ReceiverContext extends AbstractReceiver implements LabeledReceiver {

    @NotNull
    public final kotlin.reflect.jvm.internal.impl.descriptors.a_2 declarationDescriptor;

    @Nullable
    public final Name dispatchReceiver;

    public ReceiverContext(@NotNull kotlin.reflect.jvm.internal.impl.descriptors.a_2 declarationDescriptor,
     @NotNull KotlinType receiverType,
     @Nullable Name name,
     @Nullable ReceiverValue kind) {
        super(receiverType, kind);
        this.declarationDescriptor = declarationDescriptor;
        this.dispatchReceiver = name;
    }

    @Override
    @Nullable
    public Name getDispatchReceiver() {
        return this.dispatchReceiver;
    }

    @NotNull
    public kotlin.reflect.jvm.internal.impl.descriptors.a_2 getDeclarationDescriptor() {
        return this.declarationDescriptor;
    }

    @Override
    @NotNull
    public String toString() {
        // Only the descriptor is printed; the name and type are left out.
        return "Cxt { " + this.getDeclarationDescriptor() + " }";
    }
}
