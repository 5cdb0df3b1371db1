/*
 * Keeps the cached push beans sorted by ascending weight by re-sorting the whole list after each
 * overridden add, addAll and remove. Because of the re-sort, an index passed to add or addAll only
 * decides placement among beans of equal weight, since the sort is stable.
 */
package com.telsavio.telsavio.ad.platform.telsavio.bean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class TelsavioAdCacheList extends ArrayList<TelsaVioPushBean> {

    @Override
    public void add(int location, TelsaVioPushBean object) {
        try {
            // A bad index throws here and is caught below, so this overload never throws; the
            // other add and addAll overloads let exceptions pass to the caller.
            super.add(location, object);
            Collections.sort(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean add(TelsaVioPushBean object) {
        boolean result = super.add(object);
        Collections.sort(this);
        return result;
    }

    @Override
    public boolean addAll(int index, Collection<? extends TelsaVioPushBean> collection) {
        boolean result = super.addAll(index, collection);
        Collections.sort(this);
        return result;
    }

    @Override
    public boolean addAll(Collection<? extends TelsaVioPushBean> collection) {
        boolean result = super.addAll(collection);
        Collections.sort(this);
        return result;
    }

    @Override
    public boolean remove(Object object) {
        boolean result = super.remove(object);
        // Sorting again keeps the order in place even if the list was changed through a path that
        // does not sort, such as set.
        Collections.sort(this);
        return result;
    }

}
