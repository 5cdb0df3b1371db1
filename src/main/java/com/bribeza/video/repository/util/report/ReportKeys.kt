package com.bribeza.video.repository.util.report

object ReportKeys {
    /**
     * Fixed key strings; these are the exact wire values, so do not rename the string contents.
     */
    const val KEY_NGL6LU: String = "ngl6lu"
    const val KEY_2WZWD0: String = "2wzwd0"
    const val KEY_2MROMS: String = "2mroms"
    const val KEY_W3WYWW: String = "w3wyww"
    const val KEY_IHHWA9: String = "ihhwa9"
    const val KEY_I1P4GV: String = "i1p4gv"
    const val KEY_W6J71U: String = "w6j71u"
    const val KEY_6AXXL5: String = "6axxl5"
    const val KEY_FAJSTU: String = "fajstu"
}
