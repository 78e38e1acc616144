/*
 * Stand-in for the WheelView library's text adapter (com.wx.wheelview): own code, not the library.
 * Shows each item's text centred, in the style's colours.
 */
package com.wx.wheelview.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.wx.wheelview.widget.WheelView;

/**
 * Reuses a TextView row 48 dp high, dims unselected rows to half opacity and applies style colours
 * except any set to -1.
 */
public class ArrayWheelAdapter<T> extends BaseWheelAdapter<T> {

    private final Context context;

    public ArrayWheelAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent, boolean selected) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight(context)));
        row.setGravity(Gravity.CENTER);
        row.setText(String.valueOf(getItem(position)));
        row.setSelected(selected);
        WheelView.WheelViewStyle style = wheel != null ? wheel.getStyle() : null;
        if (style != null) {
            int color = selected ? style.selectedTextColor : style.textColor;
            if (color != -1) row.setTextColor(color);
            row.setAlpha(selected ? 1.0f : 0.5f);
            if (style.backgroundColor != -1) row.setBackgroundColor(style.backgroundColor);
        }
        return row;
    }
}
