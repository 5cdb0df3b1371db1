// Stand-in for ML Kit internals (not served): names the model a component works for.
package com.google.mlkit.common.sdkinternal;

import androidx.annotation.NonNull;

public final class ModelContext {
    private final String id;

    public ModelContext(@NonNull String id) {
        this.id = id;
    }

    @NonNull
    public String getId() {
        return id;
    }
}
