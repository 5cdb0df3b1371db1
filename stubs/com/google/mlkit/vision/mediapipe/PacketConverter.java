// Stand-in for ML Kit MediaPipe (not served): turns a graph's output packets into a result.
package com.google.mlkit.vision.mediapipe;

import androidx.annotation.NonNull;

import com.google.mlkit.common.MlKitException;

import java.util.List;

public interface PacketConverter<T> {
    @NonNull
    Object zza(@NonNull List packets) throws MlKitException;
}
