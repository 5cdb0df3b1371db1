/*
 * Implements ITransition as a holder of an integer id fixed at construction and returned by getId,
 * plus a transition type returned by getTransitionType.
 */
package com.alvaza.models.internal;

import com.alvaza.models.TransitionType;
import com.alvaza.models.customfilter.ITransition;

public class TransitionImpl implements ITransition {

	 private int id;
	 private TransitionType transitionType;


	 public TransitionImpl(int id) {
		this.id = id;
	}

	@Override
	 public int getId() {
		return id;
	}

	@Override
	 public TransitionType getTransitionType() {
		return transitionType;
	}
}
