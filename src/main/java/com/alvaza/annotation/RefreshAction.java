/*
 * Annotation constants encoding add, delete and update refresh actions.
 */
package com.alvaza.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface RefreshAction {
    int add = 0;
    int del = 1;
    int update = 2;
}
