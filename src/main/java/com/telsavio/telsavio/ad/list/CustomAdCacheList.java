/*
 * An ArrayList that re-sorts itself by IAdObject's natural order after each add or addAll.
 */
package com.telsavio.telsavio.ad.list;

import com.telsavio.telsavio.ad.bean.IAdObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Cache list of loaded ads, kept in IAdObject order (see compareTo) after every add, so the ad to
 * show first is at the head.
 */
public class CustomAdCacheList extends ArrayList<IAdObject> {

    @Override
    public void add(int location, IAdObject object) {
        super.add(location, object);
        // Because the list is sorted after the insert, the location argument does not fix the
        // final position; the element ends up where compareTo places it. Only these three
        // insertion methods re-sort.
        Collections.sort(this);
    }

    @Override
    public boolean add(IAdObject object) {
        boolean result = super.add(object);
        Collections.sort(this);
        return result;
    }

    @Override
    public boolean addAll(Collection<? extends IAdObject> collection) {
        boolean result = super.addAll(collection);
        Collections.sort(this);
        return result;
    }
}
