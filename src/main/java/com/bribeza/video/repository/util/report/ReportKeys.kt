/*
 * Defines string keys for report event parameters: most are short codes used as they stand, and
 * two are readable names for a callback event's name and parameters.
 */
package com.bribeza.video.repository.util.report

/**
 * yolo data report事件中需要用到的key
 */
object ReportKeys {
    /**
     * Each coded key's value is the lowercased suffix of its constant name, so the name shows the
     * exact string it carries.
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

    const val KEY_8WMBWB: String = "8wmbwb"

    const val KEY_MS87J4: String = "ms87j4"

    const val KEY_DXI5ZW: String = "dxi5zw"

    /**
     * Unlike the coded keys around them, this key and CALLBACK_EVENT_NAME have readable values.
     */
    const val CALLBACK_EVENT_PARAMS: String = "callback_event_params"

    const val CALLBACK_EVENT_NAME: String = "callback_event_name"

    const val KEY_CWI0RP: String = "cwi0rp"

    const val KEY_PVP4G3: String = "pvp4g3"

    const val KEY_A10Q7Y: String = "a10q7y"

    const val KEY_WP3ZC1: String = "wp3zc1"

    const val KEY_59014D: String = "59014d"

    const val KEY_WEX275: String = "wex275"

    const val KEY_6H931D: String = "6h931d"

    const val KEY_MY772E: String = "my772e"

    const val KEY_GUOMAC: String = "guomac"

    const val KEY_5HGDHG: String = "5hgdhg"

    const val KEY_YRWWTN: String = "yrwwtn"

    const val KEY_Y73XGS: String = "y73xgs"

    const val KEY_QXHQHM: String = "qxhqhm"

    const val KEY_I11PF8: String = "i11pf8"

    const val KEY_OBAMGY: String = "obamgy"

    const val KEY_Q39RM4: String = "q39rm4"
}
