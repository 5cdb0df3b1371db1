/*
 * An enum of three fit modes; the constants carry no fields or behavior.
 */
package com.alvaza.models;

public enum AspectRatioFitMode {
    IGNORE_ASPECTRATIO,
    KEEP_ASPECTRATIO,
    KEEP_ASPECTRATIO_EXPANDING
}
