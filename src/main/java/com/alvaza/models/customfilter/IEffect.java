/*
 * Read-only accessors for a custom effect's id, its color int and its float duration.
 */
package com.alvaza.models.customfilter;

/**
 * A registered custom effect: its id, color and duration in seconds.
 */
public interface IEffect {

	int getId();

	int getColor();

	float getDuration();
}
