/*
 * A read-only pair of a custom filter id and a TransitionType value.
 */
package com.alvaza.models.customfilter;

import com.alvaza.models.TransitionType;

/**
 * A registered transition: its custom filter id, or a built-in type.
 */
public interface ITransition {

	int getId();

	TransitionType getTransitionType();
}
