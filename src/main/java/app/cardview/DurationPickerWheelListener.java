/*
 * Wheel selection handler that passes only the selected position to the static
 * CardWidgetDurationPicker.selectDuration for the captured picker. The value object supplied by
 * the wheel is ignored.
 */
package app.cardview;

final class DurationPickerWheelListener implements com.wx.wheelview.widget.WheelView.OnWheelItemSelectedListener {
    private final CardWidgetDurationPicker picker;

    private DurationPickerWheelListener(CardWidgetDurationPicker picker) {
        this.picker = picker;
    }

    public static com.wx.wheelview.widget.WheelView.OnWheelItemSelectedListener create(CardWidgetDurationPicker picker) {
        return new DurationPickerWheelListener(picker);
    }

    @Override public final void onItemSelected(int position, Object value) {
        CardWidgetDurationPicker.selectDuration(this.picker, position);
    }
}
