// Stand-in for the Google Play Billing library's internal immutable list (library not on the class path): the empty list.
package com.google.android.gms.internal.play_billing;

import java.util.Collections;
import java.util.List;

public final class zzu {
    private zzu() {
    }

    public static <E> List<E> zzl() {
        return Collections.emptyList();
    }
}
