/*
 * Feeds a list of ready-made views to an AdapterView: each row is the view added at that position,
 * and its item id is the position itself.
 */
package com.fenranix.lib;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewListAdapter extends BaseAdapter {
    private List<View> items = new ArrayList<View>();

    public void addItem(View item) {
        items.add(item);
    }

    public void clearItems() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and the stored view is returned every time; a position outside 0
        // to getCount() - 1 throws from the list.
        return items.get(position);
    }
}
