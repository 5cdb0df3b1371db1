package com.google.mlkit.vision.common.internal;

import androidx.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.inject.Provider;
import com.google.mlkit.common.sdkinternal.MlKitContext;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Manages the registry of components.
 */
@KeepForSdk
public class ComponentRegistry {

    /**
     * Factory that creates a detector instance for a "component".
     *
     * @param <DetectorT> the type of detector to be created.
     * @param <OptionsT>  the options to create this detector.
     */
    @KeepForSdk
    public interface Factory<DetectorT extends Detector, OptionsT extends Option<DetectorT>> {

        /**
         * Creates a detector.
         */
        @NonNull
        @KeepForSdk
        DetectorT create(@NonNull OptionsT options);
    }

    /**
     * A "registration" element. It associates an option type with a detector factory and priority.
     */
    @KeepForSdk
    public static class Registration {

        public final Class type;
        public final Provider provider;
        public final int priority;

        /**
         * Constructor that associates a Detector and its options, with the default priority.
         */
        @KeepForSdk
        public <DetectorT extends Detector, OptionsT extends Option<DetectorT>> Registration(
                @NonNull Class<? extends OptionsT> type,
                @NonNull Provider<
                        ? extends Factory<DetectorT, OptionsT>>
                        provider) {
            // Registrations made without a priority get 100, so any explicit priority above 100
            // wins over them.
            this(type, provider, 100);
        }

        /**
         * Constructor with an explicit priority; for the same option type, the registration with
         * the highest priority is used.
         */
        @KeepForSdk
        public <DetectorT extends Detector, OptionsT extends Option<DetectorT>> Registration(
                @NonNull Class<? extends OptionsT> type,
                @NonNull Provider<
                        ? extends Factory<DetectorT, OptionsT>>
                        provider,
                int priority) {
            this.type = type;
            this.provider = provider;
            this.priority = priority;
        }

        public final Provider provider() {
            return provider;
        }

        public final int priority() {
            return priority;
        }

        public final Class type() {
            return type;
        }
    }

    /**
     * Marker interface for detectors.
     */
    @KeepForSdk
    public interface Detector {
    }

    /**
     * Map from option type to the provider of its detector factory.
     */
    public final Map providers = new HashMap<>();

    /**
     * Create a new component (detector) registry.
     *
     * @param allRegistrations all the registrations; for each option type, the one with the highest
     *                         priority is kept, and on equal priority the later one wins.
     */
    public ComponentRegistry(Set allRegistrations) {
        // Holds the priority of the provider currently stored for each type, so it stays in step
        // with providers.
        final Map priorities = new HashMap();
        for (Registration registration : (Set<Registration>) allRegistrations) {
            Class type = registration.type();
            // A type seen before always has a priority entry, so the not-null check cannot fail
            // here; with equal priorities the later registration in iteration order replaces the
            // earlier one, and a HashSet gives no fixed order.
            if (!providers.containsKey(type)
                    || registration.priority()
                    >= Preconditions.checkNotNull((Integer) priorities.get(type))) {
                providers.put(type, registration.provider());
                priorities.put(type, registration.priority());
            }
        }
    }

    /**
     * Get a Detector instance for an option.
     *
     * @param option the options selecting the detector.
     * @return A detector instance.
     */
    @NonNull
    @KeepForSdk
    public <
            DetectorT extends Detector, OptionsT extends Option<DetectorT>>
    DetectorT get(@NonNull OptionsT option) {
        // Lookup uses the exact runtime class of the option, so a subclass of a registered option
        // type finds no provider.
        Provider p = (Provider) providers.get(option.getClass());
        // Fails with a NullPointerException when no registration matched the option's class; a new
        // detector is created on every call through the provider's factory.
        return (DetectorT) ((Factory) Preconditions.checkNotNull(p).get()).create(option);
    }

    @NonNull
    @KeepForSdk
    public static synchronized ComponentRegistry getInstance() {
        // Synchronized, so concurrent callers fetch the registry from the shared context one at a
        // time.
        MlKitContext mlKitContext = MlKitContext.getInstance();
        return mlKitContext.get(ComponentRegistry.class);
    }

    /**
     * Marker interface for Option classes that select a Detector.
     */
    @KeepForSdk
    public interface Option<DetectorT> {
    }
}
