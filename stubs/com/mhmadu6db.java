// Stand-in for an outside app-protection hook called at MainActivity's creation; it does nothing.
package com;

import android.app.Activity;

public class mhmadu6db {

    public static void e(Activity activity) {
    }
}
