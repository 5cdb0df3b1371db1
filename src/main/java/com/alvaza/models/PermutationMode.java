/*
 * Two constants, LINEAR_MODE and COMBINATION_MODE, with no fields or behavior.
 */
package com.alvaza.models;

public enum PermutationMode {
    LINEAR_MODE,
    COMBINATION_MODE
}
