/*
 * Filters can be set by index with variadic values, by a single config, or as a whole list; all
 * three setters may throw InvalidArgumentException, while getFilterList declares no exception.
 */
package com.alvaza.models;

import com.alvaza.exception.InvalidArgumentException;

import java.util.List;

/**
 * An object whose look can be changed by visual filters.
 */
public interface VisualFilterInterface {

    void changeFilter(int index, float... value) throws InvalidArgumentException;

    void changeFilter(VisualFilterConfig config) throws InvalidArgumentException;

    void changeFilterList(List<VisualFilterConfig> configs) throws InvalidArgumentException;

    List<VisualFilterConfig> getFilterList();
}
