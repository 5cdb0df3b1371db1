package com.alvaza.graphics;

/**
 * The SDK's PorterDuff; its Mode is the platform's.
 */
public class PorterDuff extends android.graphics.PorterDuff {
}
