/*
 * Copies the single segmentation output packet into a newly allocated direct buffer. It returns
 * that buffer with the mask dimensions as a SegmentationResult. The width and height read from the
 * packet size the buffer, and zzgh.zzc then fills it, so both sizes must be read before the copy.
 */
package com.google.mlkit.vision.mediapipe.segmentation;

import androidx.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.mlkit_vision_mediapipe.zzge;
import com.google.android.gms.internal.mlkit_vision_mediapipe.zzgh;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.mediapipe.PacketConverter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

/**
 * Converts a list of output packets to a {@link SegmentationResult}.
 *
 * <p>This converter assumes that the list of packets contains only one seg packet.
 */
@KeepForSdk
public class SegmentationConverter implements PacketConverter<SegmentationResult> {

  @NonNull
  @Override
  public final Object zza(@NonNull List packets) throws MlKitException {
    // Any list size other than one, including zero, is rejected before the packet is cast and
    // read.
    Preconditions.checkArgument(
        packets.size() == 1,
        "The output of Segmentation contains more than one packet, which is not expected.");
    zzge segPacket = (zzge) packets.get(0);
    int w = zzgh.zzb(segPacket);
    int h = zzgh.zza(segPacket);

    // The buffer holds four bytes per pixel in native byte order. For example, a 256 by 144 mask
    // needs 256*144*4 = 147456 bytes.
    ByteBuffer buffer = ByteBuffer.allocateDirect(w * h * 4).order(ByteOrder.nativeOrder());
    zzgh.zzc(segPacket, buffer);
    return new SegmentationResult(buffer, w, h);
  }
}
