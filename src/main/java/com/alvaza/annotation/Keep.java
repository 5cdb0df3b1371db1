/*
 * A marker with no members whose retention stops at the class file, so runtime reflection never
 * sees it.
 */
package com.alvaza.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Keep {
}
