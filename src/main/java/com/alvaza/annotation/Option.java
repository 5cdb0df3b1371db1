/*
 * Annotation kept in class files, holding integer codes for supported feature options.
 */
package com.alvaza.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Description: 支持的功能
 */
@Retention(RetentionPolicy.CLASS)
public @interface Option {

    int option_all = 0;
    int option_angle_rect = 1;          //旋转角度
    int option_doodle = 2;         //涂写
}
