/*
 * Offers reservation lengths on a wheel in quarter-hour steps and keeps the chosen length in
 * seconds. Inflation builds the labels from the configured total hours, styles the wheel and hooks
 * each selection to onDurationSelected, which converts the position back to seconds. The value
 * starts at fifteen minutes and is read and written under the instance lock.
 */
package app.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import app.di.AppModule;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sacoora.app.R;
import com.wx.wheelview.widget.WheelView;

import timber.log.Timber;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CardWidgetDurationPicker extends LinearLayout implements CardActionListener {

    @BindView(R.id.reservation_duration_picker) protected WheelView<String> reservationDurationPicker;

    /**
     * Both accessors lock on this, so a value set from the wheel callback is seen by readers on
     * other threads.
     */
    private synchronized void setDuration(long duration) {
        selectedDuration = duration;
    }

    public final synchronized long getDuration() {
        return selectedDuration;
    }

    /**
     * Durations above this many seconds (one hour) need the confirming step.
     */
    public final long getThresholdSeconds() {
        return 60 * 60;
    }

    public final synchronized long defaultDuration() {
        return 15 * 60; //initialize value for durationPicker
    }

    private long selectedDuration;
    /**
     * Field initializers run after the LinearLayout constructor, so getContext() is already set
     * here; held as a float to match the float loop counter.
     */
    private float durationHoursTotal = getContext().getResources().getInteger(R.integer.config_duration_picker_hours_total);


    public CardWidgetDurationPicker(Context context) {
        this(context, null);
    }

    public CardWidgetDurationPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppModule.getComponent().inject(this);
        selectedDuration = defaultDuration();
    }

    public static CardWidgetDurationPicker create(Context context) {
        // The layout's root must be this class or the cast fails; with no parent, layout
        // parameters are left to whoever adds the view.
        return (CardWidgetDurationPicker) LayoutInflater
                .from(context)
                .inflate(R.layout.card_widget_duration_picker, null);
    }

    @Override
    public final void onStop() {

    }

    @Override
    public final void onStart() {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding here, after the children exist, makes reservationDurationPicker usable for the
        // rest of this method.
        ButterKnife.bind(this);
        List<String> timeList = new ArrayList<>();

        int numberHoursPicker;
        int numberMinutesPicker;
        float fractionHrsTotal = 4;
        // Builds one label per quarter hour up to the configured total: i=1 gives 0 hours and 15
        // minutes, so "15m"; i=4 gives "1h : 0m"; i=6 gives "1h : 30m". Entry index i-1 is the
        // position onDurationSelected later receives.
        for (float i = 1; i <= durationHoursTotal * fractionHrsTotal; i = i + 1) {
            numberHoursPicker = (int) Math.floor(i / fractionHrsTotal);
            numberMinutesPicker = (int) (((i % fractionHrsTotal) * 60) / fractionHrsTotal);
            StringBuilder formattedNumberOfHoursAndMin = new StringBuilder();
            //if number of hours is equal to 0 just append minutes to list
            if (numberHoursPicker > 0) {
                formattedNumberOfHoursAndMin.append(numberHoursPicker).append("h : ");
            }
            formattedNumberOfHoursAndMin.append(numberMinutesPicker).append("m");
            timeList.add( formattedNumberOfHoursAndMin.toString() );
        }

        final WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.holoBorderColor = getContext().getResources().getColor(R.color.primary);
        style.selectedTextColor = getContext().getResources().getColor(R.color.primary);
        style.textColor = getContext().getResources().getColor(R.color.primary);
        style.backgroundColor = getContext().getResources().getColor(R.color.transparent);

        int[] itemColors = new int[] {getContext().getResources().getColor(R.color.card_background), 0xffffff, 0xffffff};

        try {
            // Use reflection to replace the static item background color array of the wheel library
            Field fieldItemBgColor = com.wx.wheelview.graphics.CommonDrawable.class.getDeclaredField("SHADOWS_COLORS");
            fieldItemBgColor.setAccessible(true);
            // set(null, ...) writes a class-level field, so every Common-skin wheel in the process
            // draws with these colors afterwards; a missing or inaccessible field is only logged
            // and the library defaults stay.
            fieldItemBgColor.set(null, itemColors);
        } catch (NoSuchFieldException | IllegalAccessException exception) {
            Timber.e(exception);
        }

        reservationDurationPicker.setWheelAdapter(new com.wx.wheelview.adapter.ArrayWheelAdapter<>(getContext()));
        reservationDurationPicker.setSkin(WheelView.Skin.Common);
        reservationDurationPicker.setWheelData(timeList);
        reservationDurationPicker.setStyle(style);
        reservationDurationPicker.setOnWheelItemSelectedListener((position, item) -> onDurationSelected(position));
    }

    static void selectDuration(CardWidgetDurationPicker picker, int position) {
        picker.onDurationSelected(position);
    }

    // Each wheel position is a quarter of an hour; the selection is stored in seconds
    private void onDurationSelected(int position) {
        // Position 0 gives 15 minutes (900 seconds); position 5 gives 90 minutes (5400 seconds),
        // matching the label built for i = position + 1.
        float minutes = (position + 1.0f) * 60 / 4;
        setDuration((long) (60 * minutes));
        Timber.d("Minutes selected: %f Seconds: %d", minutes, (int) getDuration());
    }

}
