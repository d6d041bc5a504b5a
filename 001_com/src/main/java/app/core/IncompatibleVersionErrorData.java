/*
 * Holds, as an immutable value, the data for one version mismatch: four versions of any type T,
 * the file path and the class id. It compares, hashes and prints all six fields. Any of the
 * versions may be null.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.name.ClassId;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IncompatibleVersionErrorData<T> {
    public final T actualVersion;

    @NotNull
    public final ClassId classId;
    public final T compilerVersion;
    public final T expectedVersion;

    @NotNull
    public final String filePath;
    public final T languageVersion;

    public IncompatibleVersionErrorData(T actualVersion, T compilerVersion, T languageVersion, T expectedVersion, @NotNull String filePath, @NotNull ClassId classId) {
        // Throws on a null path or class id before any field is assigned, so no instance ever
        // holds a null in either.
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        Intrinsics.checkNotNullParameter(classId, "classId");
        this.actualVersion = actualVersion;
        this.compilerVersion = compilerVersion;
        this.languageVersion = languageVersion;
        this.expectedVersion = expectedVersion;
        this.filePath = filePath;
        this.classId = classId;
    }

    @Override
    @NotNull
    public String toString() {
        return "IncompatibleVersionErrorData(actualVersion=" + this.actualVersion + ", compilerVersion=" + this.compilerVersion + ", languageVersion=" + this.languageVersion + ", expectedVersion=" + this.expectedVersion + ", filePath=" + this.filePath + ", classId=" + this.classId + ')';
    }

    /**
     * Folds the six fields in declaration order with the usual multiply-by-31 scheme and counts a
     * null version as 0. When all four versions are null, the result reduces to
     * filePath.hashCode()*31 + classId.hashCode().
     */
    @Override
    public int hashCode() {
        T actual = this.actualVersion;
        int result = (actual == null ? 0 : actual.hashCode()) * 31;
        T compiler = this.compilerVersion;
        int result2 = (result + (compiler == null ? 0 : compiler.hashCode())) * 31;
        T language = this.languageVersion;
        int result3 = (result2 + (language == null ? 0 : language.hashCode())) * 31;
        T expected = this.expectedVersion;
        return ((((result3 + (expected != null ? expected.hashCode() : 0)) * 31) + this.filePath.hashCode()) * 31) + this.classId.hashCode();
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        // The check uses the raw type, so T itself is not compared. Two instances are equal when
        // all six fields match under Intrinsics.areEqual, which treats two nulls as equal.
        if (!(o instanceof IncompatibleVersionErrorData)) {
            return false;
        }
        IncompatibleVersionErrorData other = (IncompatibleVersionErrorData) o;
        return Intrinsics.areEqual(this.actualVersion, other.actualVersion) && Intrinsics.areEqual(this.compilerVersion, other.compilerVersion) && Intrinsics.areEqual(this.languageVersion, other.languageVersion) && Intrinsics.areEqual(this.expectedVersion, other.expectedVersion) && Intrinsics.areEqual(this.filePath, other.filePath) && Intrinsics.areEqual(this.classId, other.classId);
    }
}
