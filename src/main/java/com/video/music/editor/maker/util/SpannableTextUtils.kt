/*
 * Extension helpers that put a span on the first occurrence of a text in a SpannableStringBuilder,
 * or append the text when it is not there yet.
 */
package com.video.music.editor.maker.util

import android.text.SpannableStringBuilder

fun SpannableStringBuilder.setSpanOnFirst(text: CharSequence, o: Any?, i: Int) {

    var index = indexOf(text.toString())
    var indexEnd = index + text.length

    if (index != -1) {
        // Spans only a non-empty range that lies inside the builder.
        if (index < indexEnd && index <= length && indexEnd <= length) {
            setSpan(o, index, indexEnd, i)
        }
    }
}

fun SpannableStringBuilder.appendWithSpans(text: CharSequence, whatArray: Array<Any?>, flags: Int) {

    // With text not yet present, the first entry appends it, plain when that entry is null; each
    // later entry then finds it and spans its first occurrence.
    for (o in whatArray) {
        if (indexOf(text.toString())!=-1 ){
            setSpanOnFirst(text = text,o = o,i = flags)
        }else{
            if (o == null) {
                append(text)
            } else {
                append(text, o, flags)
            }
        }

    }
}
