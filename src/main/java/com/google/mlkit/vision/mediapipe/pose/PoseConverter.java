/*
 * Turns the single output packet of a pose graph run into a PoseResult for the PacketConverter
 * contract. It checks that exactly one packet arrived, passes that packet through zzgh.zzd and
 * then zzek.zzb, and wraps the outcome as landmarks. A zzjb failure during that step is rethrown
 * as an MlKitException with code INTERNAL.
 */
package com.google.mlkit.vision.mediapipe.pose;

import androidx.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.mlkit_vision_mediapipe.zzek;
import com.google.android.gms.internal.mlkit_vision_mediapipe.zzf;
import com.google.android.gms.internal.mlkit_vision_mediapipe.zzge;
import com.google.android.gms.internal.mlkit_vision_mediapipe.zzgh;
import com.google.android.gms.internal.mlkit_vision_mediapipe.zzjb;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.mediapipe.PacketConverter;

import java.util.List;

/** Converts a list of output packets to a {@link PoseResult}. */
@KeepForSdk
public class PoseConverter implements PacketConverter<PoseResult> {

  @NonNull
  @Override
  public final Object zza(@NonNull List packets) throws MlKitException {
    // Any size other than one fails here before get(0) is reached, and that includes an empty
    // list.
    Preconditions.checkArgument(
        packets.size() == 1,
        "The output of Pose detection contains more than one packet, which is not expected.");
    try {
      return new PoseResult(zzek.zzb(zzgh.zzd((zzge) packets.get(0))));
    } catch (zzjb e) {
      // The zzjb message passes through zzf.zza to become the new message, and the zzjb itself is
      // not attached as a cause.
      throw new MlKitException(zzf.zza(e.getMessage()), MlKitException.INTERNAL);
    }
  }
}
