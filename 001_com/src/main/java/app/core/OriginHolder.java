package app.core;

import org.jetbrains.annotations.NotNull;

public interface OriginHolder {
    @NotNull
    Origin getOrigin();

    @NotNull
    KotlinType getSession();
}
