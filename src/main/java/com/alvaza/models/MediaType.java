/*
 * Two media kinds, with video before image in ordinal order.
 */
package com.alvaza.models;

public enum MediaType {
    MEDIA_VIDEO_TYPE,
    MEDIA_IMAGE_TYPE
}
