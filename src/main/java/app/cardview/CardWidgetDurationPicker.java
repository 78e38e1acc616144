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
import com.wx.wheelview.widget.j;

import util.log.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Wheel of reservation durations in quarter-hour steps. The chosen value is kept in seconds and
 * read through getDuration.
 */
public class CardWidgetDurationPicker extends LinearLayout implements CardActionListener {

    @BindView(R.id.reservation_duration_picker) protected WheelView<String> reservationDurationPicker;

    /**
     * The getter and setter share the instance lock, so a reader on another thread sees the latest
     * value set by the wheel listener.
     */
    private synchronized void setDuration(long duration) {
        selectedDuration = duration;
    }

    public final synchronized long getDuration() {
        return selectedDuration;
    }

    public final synchronized long defaultDuration() {
        // 15 * 60 = 900 seconds, the same value as the first wheel entry, "15m".
        return 15 * 60; //initialize value for durationPicker
    }

    private long selectedDuration;
    /**
     * Field initializers run after the LinearLayout constructor, so getContext() is already usable
     * here.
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
        // The layout's root must be this class or the cast fails. With a null root its layout_*
        // attributes are not applied.
        return (CardWidgetDurationPicker) LayoutInflater
                .from(context)
                .inflate(R.layout.card_widget_duration_picker, null);
    }

    @Override
    public final void onStart() {

    }

    @Override
    public final void onStop() {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Must come first: reservationDurationPicker is null until bound.
        ButterKnife.bind(this);
        List<String> timeList = new ArrayList<>();

        float mathFraction;
        int numberHoursPicker;
        int numberMinutesPicker;
        float fractionHrsTotal = 4;
        // Entry i stands for i quarter hours: i = 1 gives "15m", i = 5 gives "1h : 15m", i = 8
        // gives "2h : 0m". A total of 0 hours leaves the list empty.
        for (float i = 1; i <= durationHoursTotal * fractionHrsTotal; i = i + 1) {
            mathFraction = i;
            numberHoursPicker = (int) Math.floor(mathFraction / fractionHrsTotal);
            numberMinutesPicker = (int) (((mathFraction % fractionHrsTotal) * 60) / fractionHrsTotal);
            StringBuilder formattedNumberOfHoursAndMin = new StringBuilder();
            //if number of hours is equal to 0 just append minutes to list
            if (numberHoursPicker > 0) {
                formattedNumberOfHoursAndMin.append(numberHoursPicker).append("h : ");
            }
            formattedNumberOfHoursAndMin.append(numberMinutesPicker).append("m");
            timeList.add( formattedNumberOfHoursAndMin.toString() );
        }

        final j style = new j();
        style.b = getContext().getResources().getColor(R.color.primary);
        style.d = getContext().getResources().getColor(R.color.primary);
        style.c = getContext().getResources().getColor(R.color.primary);
        style.a = getContext().getResources().getColor(R.color.transparent);

        int[] itemColors = new int[] {getContext().getResources().getColor(R.color.card_background), 0xffffff, 0xffffff};

        try {
            // Use reflection to replace the static item background color array of the wheel library
            Field fieldItemBgColor = com.wx.wheelview.b.a_2.class.getDeclaredField("d");
            fieldItemBgColor.setAccessible(true);
            // Field.set with a null target only works on a static field, so these colors reach
            // every wheel using that class. On failure the error is only logged.
            fieldItemBgColor.set(null, itemColors);
        } catch (NoSuchFieldException | IllegalAccessException exception) {
            Logger.error(exception);
        }

        reservationDurationPicker.a(new com.wx.wheelview.a.a_2(getContext()));
        reservationDurationPicker.a(WheelView.Skin.Common);
        reservationDurationPicker.a(timeList);
        reservationDurationPicker.a(style);
        reservationDurationPicker.a((position, item) -> onDurationSelected(position));
    }

    // Each wheel position is a quarter of an hour; the selection is stored in seconds
    private void onDurationSelected(int position) {
        // Position 0 matches entry i = 1. Position 3 gives 60 minutes, stored as 3600 seconds.
        float minutes = (position + 1.0f) * 60 / 4;
        setDuration((long) (60 * minutes));
        Logger.debug("Minutes selected: %f Seconds: %d", minutes, (int) getDuration());
    }

}
