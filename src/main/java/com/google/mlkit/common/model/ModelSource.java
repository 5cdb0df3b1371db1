/*
 * Base for model sources that hold one nullable name, which subclasses pass to the constructor.
 * Equality, hashing and the string form depend on that name alone. Equality also requires the same
 * runtime class.
 */
package com.google.mlkit.common.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Objects;
import com.google.common.base.MoreObjects;

/**
 * Encapsulation of the source of a remotely accessed model.
 */
public abstract class ModelSource {

    /** The Firebase name of the model, or {@code null} if there is none. */
    @Nullable
    public final String modelName;

    @KeepForSdk
    public ModelSource(@Nullable String modelName) {
        this.modelName = modelName;
    }

    @Nullable
    public final String getModelName() {
        return modelName;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (o == this) {
            return true;
        }
        // Comparing exact classes rather than using instanceof keeps different subclasses with the
        // same name unequal and keeps equals symmetric.
        if (o == null || !o.getClass().equals(getClass())) {
            return false;
        }
        ModelSource that = (ModelSource) o;
        // Objects.equal treats two null names as equal.
        return Objects.equal(this.modelName, that.modelName);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(modelName);
    }

    @NonNull
    @Override
    public String toString() {
        MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper("RemoteModelSource");
        helper.add("firebaseModelName", modelName);
        return helper.toString();
    }
}
