/*
 * Closes the MlImage held since construction when the Task completes, on success, failure or
 * cancellation alike, so the image stays usable until then.
 */
package com.google.mlkit.vision.common.internal;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.odml.image.MlImage;

/** Closes a resource after a Task is completed. */
public final class CloseOnCompleteListener implements OnCompleteListener {
    public final MlImage argument;

    public CloseOnCompleteListener(MlImage cls) {
        this.argument = cls;
    }

    public final void onComplete(Task task) {
        this.argument.close();
    }
}
