/*
 * Pairs an event name string with an optional payload, which is null by default.
 */
package com.bribeza.live.event

data class EventWrapper<T>( var event: String,  var data: T? = null)
