/*
 * Eight constants with NONE first, so NONE has ordinal zero.
 */
package com.alvaza.models;

public enum EffectType {
    NONE,
    SLOW,
    REPEAT,
    REVERSE,
    AWAKENE,
    HEARTBEAT,
    TREMBLE,
    SPOTLIGHT
}
