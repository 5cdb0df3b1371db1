/*
 * Wraps a ModelSource as a custom-typed remote model. The Builder checks that the source is
 * non-null and passes it, with null options, to the constructor. The constructor gives
 * EmailStepperEstablishment a name taken from the source, a null second argument and
 * ModelType.CUSTOM.
 */
package com.google.mlkit.common.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Preconditions;
import com.google.mlkit.common.sdkinternal.ModelType;

/**
 * A custom remote model described by a {@link ModelSource}.
 */
public final class CustomRemoteModel extends EmailStepperEstablishment {
    public final ModelSource source;
    /** Returns the {@link ModelSource} of the custom model. */
    @KeepForSdk
    @NonNull
    public ModelSource getSource() {
        return this.source;
    }

    public CustomRemoteModel(ModelSource source, ModelOptions options) {
        // TextUtils.isEmpty treats both null and "" as empty, so a source with no name gets
        // "no_model_name" instead.
        super(
                TextUtils.isEmpty(source.getModelName()) ? "no_model_name" : source.getModelName(),
                null,
                ModelType.CUSTOM);
        this.source = source;
    }

    /** Builder for {@link CustomRemoteModel}. */
    public static class Builder {
        @NonNull public final ModelSource source;

        public Builder(@NonNull ModelSource modelSource) {
            Preconditions.checkNotNull(modelSource);
            this.source = modelSource;
        }

        @NonNull
        public CustomRemoteModel build() {
            return new CustomRemoteModel(source, null);
        }
    }
}
