/*
 * Declares one getter that yields an integer priority for whatever implements it.
 */
package com.bribeza.video.veimpl.ui.view.thumbNail.listener;

public interface PriorityProvider {
    int getPriority();
}
