// Stand-in for an outside app-protection hook called at MainActivity's creation; it does nothing.
package com;

import android.app.Activity;

public class mhmadu6d9 {

    public static void a(Activity activity) {
    }
}
