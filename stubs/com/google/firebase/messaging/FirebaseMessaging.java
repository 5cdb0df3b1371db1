// Stand-in for Firebase Cloud Messaging (it cannot start here without Google's servers): a token made on the device, topics kept locally.
package com.google.firebase.messaging;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    /**
     * A new token is made on each process start here; the SDK's token lasts across launches until
     * it is deleted or rotated.
     */
    private final String token = UUID.randomUUID().toString().replace("-", "");
    private final Set<String> topics = Collections.synchronizedSet(new HashSet<>());

    private FirebaseMessaging() {
    }

    @NonNull
    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** The registration token of this install. */
    @NonNull
    public Task<String> getToken() {
        return Tasks.forResult(token);
    }

    /** Topic names follow the SDK's rule; a bad name fails the task. */
    @NonNull
    public Task<Void> subscribeToTopic(@NonNull String topic) {
        if (!topic.matches("[a-zA-Z0-9-_.~%]{1,900}")) {
            return Tasks.forException(new IllegalArgumentException("Invalid topic name: " + topic));
        }
        topics.add(topic);
        return Tasks.forResult(null);
    }
}
