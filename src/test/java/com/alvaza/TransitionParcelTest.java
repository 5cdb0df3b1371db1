/*
 * Writes transitions and a shader transition to an Android Parcel and reads them back, checking
 * what survives. roundTrip is shared by the model cases: it writes, rewinds, rebuilds through
 * Transition's parcel constructor and always recycles the parcel. The shader case needs the engine
 * initialised and reads a value back from the native side after updateEditor.
 */
package com.alvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Parcel;

import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.transition.TCustomShader;
import com.alvaza.models.Transition;
import com.alvaza.models.TransitionType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A scene's transition survives the parcel a saved edit goes through.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransitionParcelTest {

    private static Transition roundTrip(Transition t) {
        Parcel parcel = Parcel.obtain();
        try {
            t.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            // The new Transition has read everything from the parcel before the finally block
            // recycles it, so nothing uses the parcel afterwards.
            return new Transition(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void typeDurationAndCustomFilterComeBack() {
        Transition custom = roundTrip(new Transition(7).setDuration(0.5f));
        assertEquals(TransitionType.TRANSITION_CUSTOM_FILTER_ID, custom.getType());
        assertEquals(7, custom.getFilterId());
        assertEquals(0.5f, custom.getDuration(), 0f);

        Transition gray = roundTrip(new Transition(TransitionType.TRANSITION_GRAY, "/sdcard/alpha.png"));
        assertEquals(TransitionType.TRANSITION_GRAY, gray.getType());
        assertEquals("/sdcard/alpha.png", gray.getGrayAlphaPath());
        // The gray transition is given no duration, so 1.0 is the default it carries through the
        // parcel.
        assertEquals(1.0f, gray.getDuration(), 0f);
    }

    @Test
    public void tagOfAnotherKindReadsBackAsNull() {
        Transition t = new Transition(TransitionType.TRANSITION_TO_LEFT);
        t.setTag(new Object());
        // A plain Object is a tag the parcel cannot carry, so the copy comes back with no tag
        // rather than failing.
        assertNull(roundTrip(t).getTag());
    }

    @Test
    public void shaderTransitionKeepsItsShaderThroughAParcel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AlvaZa.initialize(app, app.getFilesDir().getAbsolutePath(), "key", "secret", "licence", false);
        TCustomShader shader = new TCustomShader(new MGroup(new ImageObject(1000)),
                new MGroup(new ImageObject(1000)), 7, null, 500);
        Parcel parcel = Parcel.obtain();
        try {
            shader.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            TCustomShader restored = TCustomShader.CREATOR.createFromParcel(parcel);
            restored.updateEditor(null);
            // The 7 passed to the constructor must be readable again once updateEditor has run on
            // the restored copy.
            assertEquals(7L, restored.native_getLong(4));
        } finally {
            parcel.recycle();
        }
    }
}
