package com.google.mlkit.vision.mediapipe.pose;

import androidx.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.internal.mlkit_vision_mediapipe.zzei;
import com.google.android.gms.internal.mlkit_vision_mediapipe.zzek;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains the body landmarks.
 */
@KeepForSdk
public class PoseResult {

  /** A landmark with x, y, z position and visibility. */
  @KeepForSdk
  public static class Landmark {

    /**
     * Position in the order the landmarks arrived, counting up from 0; it is not read from the
     * packet.
     */
    public final int index;
    public final float x;
    public final float y;
    public final float z;
    public final float visibility;

    /**
     * Initialize a Pose landmark.
     *
     * @param index the index of the landmark in the list of pose landmarks.
     * @param x x coordinate of the point.
     * @param y y coordinate of the point.
     * @param z z coordinate of the point.
     * @param visibility visibility of the landmark.
     */
    public Landmark(int index, float x, float y, float z, float visibility) {
      this.index = index;
      this.x = x;
      this.y = y;
      this.z = z;
      this.visibility = visibility;
    }

    /**
     * Returns the y coordinate of the landmark.
     */
    @KeepForSdk
    public float getY() {
      return y;
    }

    /**
     * Returns the index of the landmark.
     */
    @KeepForSdk
    public int getIndex() {
      return index;
    }

    /**
     * Returns the z coordinate of the landmark.
     */
    @KeepForSdk
    public float getZ() {
      return z;
    }

    /**
     * Returns the likelihood of the landmark being visible in the image.
     */
    @KeepForSdk
    public float getVisibility() {
      return visibility;
    }

    /**
     * Returns the x coordinate of the landmark.
     */
    @KeepForSdk
    public float getX() {
      return x;
    }
  }

  /**
   * Filled once by the constructor and returned directly by getLandmarks, so anything a caller
   * changes in it shows up in this result.
   */
  public final List<Landmark> landmarks = new ArrayList<>();

  /**
   * Initialize a Pose result.
   *
   * @param protoLandmarks List of body landmarks.
   */

  @VisibleForTesting
  public PoseResult(zzek protoLandmarks) {
    /** Set Landmark list */
    int index = 0;
    // The landmarks keep the order of the packet; an empty packet leaves the list empty and does
    // not throw.
    for (zzei protoLandmark : (List<zzei>) protoLandmarks.zzc()) {
      // The packet getters are read in the order x, y, z and then visibility, which matches the
      // Landmark constructor's parameter order.
      this.landmarks.add(
          new Landmark(
              index,
              protoLandmark.zzb(),
              protoLandmark.zzc(),
              protoLandmark.zzd(),
              protoLandmark.zza()));
      // The counter goes up once per landmark, so the index always equals the landmark's position
      // in the list.
      index++;
    }
  }

  /**
   * Return a list of {@link Landmark}.
   */
  @NonNull
  @KeepForSdk
  public List<Landmark> getLandmarks() {
    return landmarks;
  }
}
