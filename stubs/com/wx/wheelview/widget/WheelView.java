/*
 * Stand-in for the WheelView widget library (com.wx.wheelview): a small own replacement, not the
 * library. A vertical list of items of which one is selected; tapping an item selects it and tells
 * the listener.
 */
package com.wx.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.wx.wheelview.adapter.BaseWheelAdapter;
import com.wx.wheelview.graphics.CommonDrawable;

import java.util.List;

public class WheelView<T> extends ListView {

    /** Look of the wheel; Common draws the shaded background. */
    public enum Skin { Common, None }

    /** Colours of the wheel; -1 keeps the default. */
    public static class WheelViewStyle {
        public int backgroundColor = -1;
        /**
         * Never read in this stub, so setting it changes nothing.
         */
        public int holoBorderColor = -1;
        public int textColor = -1;
        public int selectedTextColor = -1;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T data);
    }

    /** Number of rows shown at once. */
    private static final int WHEEL_SIZE = 3;

    private BaseWheelAdapter<T> wheelAdapter;
    private List<T> wheelData;
    private WheelViewStyle style = new WheelViewStyle();
    private OnWheelItemSelectedListener<T> listener;
    private int currentPosition;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDividerHeight(0);
        setVerticalScrollBarEnabled(false);
        setOnItemClickListener((parent, view, position, id) -> setSelection(position));
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        this.wheelAdapter = adapter;
        adapter.setWheel(this);
        if (wheelData != null) adapter.setData(wheelData);
        setAdapter(adapter);
    }

    public void setSkin(Skin skin) {
        setBackground(skin == Skin.Common ? new CommonDrawable() : null);
    }

    public void setWheelData(List<T> data) {
        this.wheelData = data;
        if (wheelAdapter != null) wheelAdapter.setData(data);
        currentPosition = 0;
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        if (wheelAdapter != null) wheelAdapter.notifyDataSetChanged();
    }

    public WheelViewStyle getStyle() {
        return style;
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        this.listener = listener;
    }

    /** Selects the item at position, scrolls it to the middle row and tells the listener. */
    @Override
    public void setSelection(int position) {
        if (wheelData == null || position < 0 || position >= wheelData.size()) return;
        currentPosition = position;
        super.setSelection(Math.max(0, position - WHEEL_SIZE / 2));
        if (wheelAdapter != null) wheelAdapter.notifyDataSetChanged();
        if (listener != null) listener.onItemSelected(position, wheelData.get(position));
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int rowHeight = BaseWheelAdapter.rowHeight(getContext());
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(rowHeight * WHEEL_SIZE, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
