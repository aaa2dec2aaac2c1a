/*
 * Serves a wheel picker straight from a list, so the wheel shows the list's items in their order,
 * and indexOf gives -1 for an item not in the list.
 */
package com.bririzo.ehp.view;

import com.contrarywind.adapter.WheelAdapter;

import java.util.List;

/** Wheel items from a list. */
public class ArrayTextWheelAdapter<T> implements WheelAdapter<T> {
    private final List<T> items;

    public ArrayTextWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public T getItem(int index) {
        return items.get(index);
    }

    @Override
    public int indexOf(T o) {
        return items.indexOf(o);
    }
}
