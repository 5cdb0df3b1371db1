/*
 * Does its whole job in the constructor and keeps no state. It empties the caller's video list in
 * place, then gives each original audio track an effect keyed by the music filter type's ordinal.
 * No effect is applied when the params or their filter type are null, and the filter is built
 * again for every track.
 */
package com.alvaza.utils.internal;

import android.content.Context;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.models.internal.MusicFilterParams;

import java.util.List;

/**
 * Readies the audio tracks for a new layout: the videos whose sound the previous layout mixed are
 * dropped, as the layout adds each scene video again, and the original audio tracks take the
 * timeline's music filter.
 */
public class AudioTrackSetup {

    public AudioTrackSetup(Context context, EnhanceVideoEditor.VideoSize size,
                           List<VideoObject> videoObjects, int limitMs,
                           MusicFilterParams filterParams, List<AudioObject> originalAudios) {
        if (videoObjects != null) {
            videoObjects.clear();
        }
        if (originalAudios != null && filterParams != null && filterParams.getFilterType() != null) {
            for (AudioObject audio : originalAudios) {
                audio.setEffectParams(filterParams.getFilterType().ordinal(),
                        MusicFilterFactory.buildFilterFromParams(filterParams));
            }
        }
    }
}
