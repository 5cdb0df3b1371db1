/*
 * Shared header names and regex fragments for spotting the start and end lines of requests and
 * responses logged by OkHttp's logging interceptor.
 */
package com.bribeza.repository.http.constants

object HttpConstants {

    /**
     * Alternation of HTTP verbs, including WebDAV ones, used inside log-line regexes; the
     * parentheses group them so a prefix like "--> " binds to the whole set.
     */
    const val methodsPattern = "(GET|POST|HEAD|DELETE|PUT|PATCH|MOVE|REPORT|PROPPATCH)"
    /**
     * One or more digits, the status code in a response line such as "<-- 200 OK". Because "END"
     * is neither digits nor a verb, "--> END POST" and "<-- END HTTP" never pass the start-line
     * check.
     */
    const val digitsPattern = "[0-9]+"

    const val tagHeader = "yolo_http_tag"

    const val keyHeader = "yolo_http_key"

    /**
     * Carries the per-request IV in both directions in EncryptingClientConfig.
     */
    const val authHeader = "X-Yolo-Auth"

    const val xTokenHeader = "x-token"

    const val authorizationHeader = "Authorization"


    // Matches the first line of a logged request ("--> METHOD") or response ("<-- CODE").
    fun isRequestOrResponseLine(message: String): Boolean {
        // Uses contains, not matches, so the marker may appear anywhere in the line; the regexes
        // are rebuilt on every call.
        return message.contains("--> $methodsPattern".toRegex()) || message.contains(("<-- $digitsPattern").toRegex())
    }

    // Matches the closing line of a logged request or response.
    fun isEndLine(message: String): Boolean {
        // The response end check is a plain substring, not a regex, so it only matches the literal
        // "<-- END HTTP".
        return message.contains("--> END $methodsPattern".toRegex()) || message.contains("<-- END HTTP")
    }
}
