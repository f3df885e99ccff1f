/*
 * Wraps a ListAdapter so that a list looks endless. It reports the largest int as its count and
 * maps each position back into the wrapped adapter's range before asking it for the item, id or
 * view.
 */
package org.dalrodor.calculatorplus3.AlartDialog.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/*
    Repeats the wrapped adapter's items without end: each position is handed on
    to the wrapped adapter modulo its count.
 */

public class CircularListAdapter extends BaseAdapter {

    private final ListAdapter mListAdapter;

    public CircularListAdapter(ListAdapter listAdapter) {
        mListAdapter = listAdapter;
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE makes the list practically endless. For example, with 3 wrapped items,
        // position 7 maps to 7 % 3 = 1.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // A wrapped adapter with zero items makes this % throw ArithmeticException.
        return mListAdapter.getItem(position % mListAdapter.getCount());
    }

    @Override
    public long getItemId(int position) {
        return mListAdapter.getItemId(position % mListAdapter.getCount());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return mListAdapter.getView(position % mListAdapter.getCount(), convertView, parent);
    }
}
