/*
 * Declares an enum type with no entries, so it has no values.
 */
package com.bribeza.video.repository.data.livedata

enum class ExportResolutionLiveData
