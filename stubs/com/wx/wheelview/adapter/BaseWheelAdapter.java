/*
 * Stand-in for the WheelView library's adapter base (com.wx.wheelview): own code, not the library.
 * Holds the items and builds one row per item, marking the wheel's selected one.
 */
package com.wx.wheelview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseWheelAdapter<T> extends BaseAdapter {

    protected List<T> list = new ArrayList<>();
    protected WheelView<T> wheel;

    public void setWheel(WheelView<T> wheel) {
        this.wheel = wheel;
    }

    public void setData(List<T> list) {
        this.list = list != null ? list : new ArrayList<T>();
        notifyDataSetChanged();
    }

    /** Height of one row in pixels (48 dp). */
    public static int rowHeight(Context context) {
        return (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean selected = wheel != null && wheel.getCurrentPosition() == position;
        return bindView(position, convertView, parent, selected);
    }

    protected abstract View bindView(int position, View convertView, ViewGroup parent, boolean selected);
}
