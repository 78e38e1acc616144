/*
 * Shows one labelled value of a card: fuel level, refuel pin, driven time, cost, rate, distance,
 * vehicle type or vehicle name, chosen by the mode passed at creation. create inflates the layout
 * for that mode, attaches the view model, registers with the event bus and renders the captions.
 * After that, each TickEvent on the main thread re-renders them until onStop unregisters.
 * updateCaption rebuilds the display from the view model on every call, except the vehicle-type
 * image and title, which are written only when the image URL changes.
 */
package app.cardview;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.di.AppModule;
import app.global.Duration;
import app.global.LocationDataProvider;
import app.global.TickEvent;
import app.global.TickTimer;
import app.model.Car;
import app.model.Reservation;
import app.model.VehicleType;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.sacoora.app.R;

import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

import timber.log.Timber;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * CardActionListener is used only to stop event-bus delivery in onStop; onStart registers nothing,
 * so create is the only place that subscribes.
 */
public class CardWidgetTally extends LinearLayout implements CardActionListener
{
  //region Dependencies

  // The global event bus.
  @Inject
  protected EventBus eventBus;

  // The global location data provider.
  @Inject
  protected LocationDataProvider locationProvider;

  //endregion

  //region Fields

  // The icon view.
  @BindView(R.id.icon)
  protected ImageView icon;

  // The main caption view.
  @BindView(R.id.caption_main)
  protected TextView captionMain;

  // The caption addition view.
  @BindView(R.id.caption_addition)
  protected TextView captionAddition;

  /**
   * Smaller trailing caption after the main value: the seconds in DRIVEN_DURATION and the "/unit"
   * part of the rate in COST_RATE.
   */
  @BindView(R.id.caption_addition_small)
  protected TextView captionAdditionSmall;

  /**
   * Container around captionBottom, made visible in COST_RATE when a parking price is present.
   */
  @BindView(R.id.frame_bottom)
  protected View frameBottom;

  // The bottom caption view (optional).
  @BindView(R.id.caption_bottom)
  protected TextView captionBottom;

  // The extra caption view.
  @BindView(R.id.caption_extra)
  protected TextView captionExtra;
  /**
   * Vehicle-type branding image, loaded by Glide from the type's URL in VEHICLE_TYPE mode.
   */
  @BindView(R.id.caption_image)
  protected ImageView captionImage;

  // View unbinder.
  private Unbinder unbinder;

  // The shared view model.
  private CardViewModel viewModel;

  /**
   * NONE matches no case in updateCaption, so nothing is rendered until create assigns the real
   * mode.
   */
  private CardWidgetTallyMode mode = CardWidgetTallyMode.NONE;
  //endregion

  //region Construction

  public CardWidgetTally(Context context) {
    this(context, null);
  }

  public CardWidgetTally(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Fills the injected event bus and location provider during construction, so create can use
    // eventBus right after inflating.
    AppModule.getComponent().inject(this);
  }

  /**
   * The returned widget is already bound to the model and subscribed to ticks; the caller adds it
   * to a container.
   */
  public static CardWidgetTally create(Context context, CardViewModel viewModel, CardWidgetTallyMode mode)
  {
    int layoutId = 0;
    switch (mode)
    {
      case FUEL_LEVEL:
      case FUEL_PIN:
      case DRIVEN_DURATION:
      case COST_RATE:
      case COST_BILL:
      case LOCATION_DISTANCE:
        // The six numeric modes share one generic layout; only the two vehicle modes have layouts
        // of their own.
        layoutId = R.layout.card_widget_tally;
        break;

      case VEHICLE_TYPE:
        layoutId = R.layout.card_widget_tally_vehicle_type;
        break;

      case VEHICLE_NAME:
        layoutId = R.layout.card_widget_tally_vehicle_name;
        break;

      // Any other mode, such as NONE, only logs an error and leaves layoutId at 0 for the inflate
      // call below.
      default:
        Timber.e("Unable to resolve layout for mode %s!", mode);
        break;
    }

    LayoutInflater inflater = LayoutInflater.from(context);
    // Inflation runs onFinishInflate, so the views are bound before the model and mode are
    // assigned below.
    CardWidgetTally result = (CardWidgetTally)inflater.inflate(layoutId, null);
    result.viewModel = viewModel;
    result.updateCaption();
    result.mode = mode;

    // Register with the event bus.
    if (!result.eventBus.isRegistered(result)) result.eventBus.register(result);

    // Renders the captions for the chosen mode now that both the model and the mode are set.
    result.updateCaption();
    return result;
  }

  //endregion

  //region Events

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onTick(TickEvent event) {
    // Runs on the main thread for each tick, so time-based values such as driven duration and
    // distance stay current.
    this.updateCaption();
  }

  //endregion

  //region Overrides

  @Override
  protected void onFinishInflate() {

    // Bind views to fields.
    super.onFinishInflate();
    // A non-null unbinder marks the views as bound; updateCaption returns early while it is still
    // null.
    unbinder = ButterKnife.bind(this);

    // Update captions (initial).
    updateCaption();
  }

  /**
   * Unregisters from the bus, which ends tick updates; the check keeps a repeated stop from
   * unregistering twice.
   */
  @Override
  public final void onStop()
  {
    // Stop listening for event bus events.
    if (eventBus.isRegistered(this)) eventBus.unregister(this);
  }

  @Override
  public final void onStart() {
  }

  //endregion

  //region Implementation

  /** Updates the displayed caption. */
  private void updateCaption()
  {
    // Nothing is drawn before onFinishInflate has bound the views.
    if (unbinder == null) return;
    switch (mode) {

      case DRIVEN_DURATION:
        icon.setImageResource(R.drawable.icon_detail_duration_primary);
        captionMain.setText(R.string.card_tally_driven_duration_caption);
        Reservation reservation = viewModel.getActiveReservation();
        // Foreground color by default; switched to the extra color only while the active
        // reservation is in park mode.
        @ColorRes int extraColorId = R.color.card_foreground;
        if (reservation != null && !reservation.isParkModeEnabled()) {
          // Elapsed milliseconds since the synchronized start are handed to Duration, whose days,
          // hours, minutes and seconds fields are shown below.
          Duration duration = new Duration(new Date().getTime() - reservation.getSynchronizedStartTime().getTime());
          // With days the text is "d:hh:mm", for example days 1, hours 2, minutes 5 gives
          // "1:02:05"; otherwise it is "hh:mm", such as "02:05". The seconds always go separately
          // into the small caption as ":ss".
          if (duration.days > 0) {
            captionAddition.setText(String.format(Locale.US,"%d:%02d:%02d", duration.days, duration.hours, duration.minutes));
          }
          else {
            captionAddition.setText(String.format(Locale.US, "%02d:%02d", duration.hours, duration.minutes));
          }
          captionAdditionSmall.setText(String.format(Locale.US, ":%02d", duration.seconds));
        } else if (reservation != null && reservation.isParkModeEnabled()) {
          captionAddition.setText(R.string.card_tally_driven_duration_value_parking);
          extraColorId = R.color.extra;
        }
        else {
          // With no active reservation, the text is whatever TickTimer formats for a zero Date.
          captionAddition.setText(TickTimer.formatRemaining(new Date(0), true));
        }
        captionAddition.setTextColor(getContext().getResources().getColor(extraColorId));
        break;

      case FUEL_LEVEL:
        Car car = viewModel.getCar();
        @DrawableRes int resId = FuelIcon.forCar(car);
        icon.setImageResource(resId);
        captionMain.setText(R.string.card_tally_fuel_level_caption);
        // "%d%%" adds a literal percent sign, so a fuel level of 75 shows "75%".
        captionAddition.setText(String.format(Locale.US, "%d%%", car.getFuelLevel()));
        break;

      case FUEL_PIN:
        String fuelPin = viewModel.getCar().getRefuelPin();
        // An empty or null pin hides the widget with INVISIBLE, so it keeps its space in the row
        // rather than collapsing as with GONE.
        setVisibility(TextUtils.isEmpty(fuelPin) ? INVISIBLE : VISIBLE);
        icon.setImageResource(R.drawable.icon_detail_pin_primary);
        captionMain.setText(R.string.card_tally_fuel_pin_caption);
        captionAddition.setText(fuelPin);
        break;

      case VEHICLE_TYPE:
        VehicleType vehicleType = viewModel.getVehicleType();
        // Image and title are both hidden entirely when the model has no vehicle type.
        captionImage.setVisibility(vehicleType != null ? VISIBLE : GONE);
        captionAddition.setVisibility(vehicleType != null ? VISIBLE : GONE);
        if (vehicleType != null)
        {
          String imageUrl = vehicleType.brandingImageURL;
          // Reloads only when the URL differs from the last one loaded, so repeated ticks don't
          // restart Glide. The title is set in the same branch, so it too changes only with the
          // URL.
          if ((imageUrl != null) && !imageUrl.equals(this.lastImageUrl)) {
            Timber.d("tally caption image: %s\nloading: %s", lastImageUrl, imageUrl);
            Glide.with(getContext()).load(imageUrl).into(captionImage);
            lastImageUrl = imageUrl;
            captionAddition.setText(vehicleType.title);
          }
        }
        break;

      case VEHICLE_NAME:
        car = viewModel.getCar();
        String carName = car.getTitle();
        // An empty title hides the main caption with GONE, so only the licence plate is left.
        captionMain.setVisibility(TextUtils.isEmpty(carName) ? View.GONE : View.VISIBLE);
        captionMain.setText(carName);
        captionAddition.setText(car.getLicensePlate());
        break;

      case COST_BILL:
        reservation = viewModel.getActiveReservation();
        icon.setImageResource(R.drawable.icon_detail_cost_primary);
        captionMain.setText(R.string.card_tally_cost_caption);
        // Without an active reservation, passing null clears the cost caption.
        captionAddition.setText(reservation != null ? reservation.formatCost(this.getContext()) : null);
        break;

      case COST_RATE:
        icon.setImageResource(R.drawable.icon_detail_cost_primary);
        captionMain.setText(R.string.card_tally_cost_caption);
        car = viewModel.getCar();
        String pricingTime = car.getPricingTime();
        // A rate such as "2.50/h" splits into a large "2.50" and a small "/h". Without a slash the
        // whole text goes into the large caption and the small one is cleared. Any parts after a
        // second slash are not shown.
        String[] components = pricingTime.split("/");
        if (components.length > 1) {
          captionAddition.setText(components[0]);
          captionAdditionSmall.setText("/" + components[1]);
        } else {
          captionAddition.setText(pricingTime);
          captionAdditionSmall.setText(null);
        }
        String pricingParking = car.getPricingParking();
        // The bottom frame is made visible only when a parking price is present.
        if (!TextUtils.isEmpty(pricingParking)) {
          frameBottom.setVisibility(View.VISIBLE);
          captionBottom.setText(pricingParking);
        }
        break;

      case LOCATION_DISTANCE:
        icon.setImageResource(R.drawable.icon_detail_distance_driven_primary);
        captionMain.setText(R.string.card_tally_driven_distance_caption);
        car = viewModel.getCar();
        Integer distance = locationProvider.distanceTo(car.getPosition());
        // When distanceTo returns null, the previous caption text is left as it was.
        if (distance != null) {
          captionAddition.setText(LocationDataProvider.formatDistance(distance));
        }
        break;
    }
  }

  /**
   * URL of the last vehicle-type image passed to Glide; it stays null until the first load.
   */
  private String lastImageUrl;

  //endregion
}
