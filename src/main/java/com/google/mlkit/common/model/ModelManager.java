package com.google.mlkit.common.model;

import androidx.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.google.mlkit.common.sdkinternal.model.RemoteModelManagerInterface;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * This is the central access point for the management of a model.
 */
public class ModelManager {

    /** Map from ({@link Class} instances to Providers of {@link RemoteModelManagerInterface} implementations. */
    @SuppressWarnings("rawtypes")
    public final Map<Class, com.google.firebase.inject.Provider<? extends RemoteModelManagerInterface>> providers = new HashMap<>();

    /**
     * Pairs a model class with the provider that serves it; the constructor's generics tie the
     * provider's model type to that class.
     */
    @KeepForSdk
    public static class Registration {
        public final Class<? extends RemoteModel> modelClass;
        @SuppressWarnings("rawtypes")
        public final com.google.firebase.inject.Provider<? extends RemoteModelManagerInterface> provider;

        @KeepForSdk
        public <RemoteT extends RemoteModel> Registration(
                @NonNull Class<RemoteT> modelClass,
                @NonNull com.google.firebase.inject.Provider<? extends RemoteModelManagerInterface<RemoteT>> modelManagerProvider) {
            this.modelClass = modelClass;
            this.provider = modelManagerProvider;
        }

        public final Class<? extends RemoteModel> getModelClass() {
            return modelClass;
        }

        @SuppressWarnings("rawtypes")
        public final com.google.firebase.inject.Provider<? extends RemoteModelManagerInterface> getProvider() {
            return provider;
        }
    }

    /** Obtain an instance for the ModelManager. */
    @NonNull
    public static synchronized ModelManager getInstance() {
        return MlKitContext.getInstance()
                .get(ModelManager.class);
    }

    /**
     * Returns the {@link RemoteModelManagerInterface} instance registered for the given model class; throws if none is registered.
     */
    @SuppressWarnings("rawtypes")
    public final RemoteModelManagerInterface getModelManager(Class modelClass) {
        // A class with no registration yields null, which checkNotNull turns into an exception
        // rather than a failed Task.
        com.google.firebase.inject.Provider<? extends RemoteModelManagerInterface> provider = providers.get(modelClass);
        return Preconditions.checkNotNull(provider).get();
    }

    /**
     * Later registrations for the same class replace earlier ones, and an empty set leaves every
     * lookup failing.
     */
    @KeepForSdk
    public ModelManager(@NonNull Set<Registration> registrationObjects) {
        for (Registration registrationObject : registrationObjects) {
            providers.put(registrationObject.getModelClass(), registrationObject.getProvider());
        }
    }

    /**
     * Asynchronously download remote models.
     *
     * @param remoteModel  Remote model object to download.
     * @param conditions     Objects representing downloading policies.
     * @return A {@link Task} encapsulating future result associated with model downloading.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public Task<Void> download(
            @NonNull RemoteModel remoteModel,
            @NonNull DownloadConditions conditions) {
        Preconditions.checkNotNull(remoteModel, "RemoteModel cannot be null");
        Preconditions.checkNotNull(conditions, "DownloadConditions cannot be null");
        // Lookup is by exact runtime class, so a subclass of a registered model class is treated
        // as unregistered.
        if (providers.containsKey(remoteModel.getClass())) {
            RemoteModelManagerInterface<RemoteModel> modelManager = getModelManager(remoteModel.getClass());
            return modelManager.download(remoteModel, conditions);
        }
        // Unregistered classes get a failed Task with error code 13 instead of a thrown exception.
        String simpleName = remoteModel.getClass().getSimpleName();
        int length = simpleName.length();
        // Capacity reserves 70 chars beyond the name for the fixed text, which is about 70 chars
        // long, so the builder need not grow.
        StringBuilder sb =
                new StringBuilder(length + 70);
        sb.append("Feature model '")
                .append(simpleName)
                .append("' doesn't have a corresponding modelmanager registered.");
        return Tasks.forException(
                new MlKitException(sb.toString(), 13));
    }

    /**
     * Asynchronously tests if the specified remote model has been downloaded onto the device.
     *
     * @param remoteModel The remote model object to test.
     * @return A {@link Task} encapsulating future result of whether the specified remote model has been
     *     downloaded.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public Task<Boolean> isModelDownloaded(@NonNull RemoteModel remoteModel) {
        Preconditions.checkNotNull(remoteModel, "RemoteModel cannot be null");
        // Unlike download, an unregistered class throws here from getModelManager instead of
        // returning a failed Task.
        return getModelManager(remoteModel.getClass()).isModelDownloaded(remoteModel);
    }

    /**
     * Asynchronously deletes the downloaded model corresponding to the specified remote model object.
     *
     * @param remoteModel The {@link RemoteModel} to delete.
     * @return A {@link Task} encapsulating future result associated with the deletion of the downloaded
     *     model.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public Task<Void> deleteDownloadedModel(@NonNull RemoteModel remoteModel) {
        Preconditions.checkNotNull(remoteModel, "RemoteModel cannot be null");
        // Same rule as isModelDownloaded: an unregistered class throws rather than failing the
        // Task.
        return getModelManager(remoteModel.getClass()).deleteDownloadedModel(remoteModel);
    }

    /**
     * Asynchronously fetches local models of type {@code T}.
     *
     * @return A {@link Task} containing future set of local models of type {@code T}.
     * @param <T> The type of model managed by the {@link RemoteModelManagerInterface}.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public <T extends RemoteModel> Task<Set<T>> getDownloadedModels(@NonNull Class<T> clazz) {
        // Looks up by the exact class passed; an unregistered class throws before any Task is
        // created.
        return Preconditions.checkNotNull(providers.get(clazz)).get().getDownloadedModels();
    }
}
