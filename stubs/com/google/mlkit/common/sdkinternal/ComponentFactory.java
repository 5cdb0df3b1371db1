// Stand-in for ML Kit internals (not served): makes a component from its options.
package com.google.mlkit.common.sdkinternal;

public abstract class ComponentFactory {
    public abstract Object create(Object options);
}
