/*
 * Shows a service notification in a custom alert dialog whose banner image loads asynchronously,
 * sizes that banner to the dialog width, and relays a web file-chooser result to a pending
 * callback. showServiceNotificationDialog builds the dialog and starts the load.
 * NotificationImageLoadListener later shows and fills the dialog through populateDialog, and
 * NotificationShowListener calls resizeBannerImage whenever the dialog is shown. An instance holds
 * a weak activity reference and at most one pending ValueCallback, which setFilePathCallback and
 * handleUploadResult each answer before dropping it. The static setters only assign dependencies
 * into fields of other app classes.
 */
package app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.Window;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.features.VideoVerificationFeature;
import app.global.LocationDataProvider;
import app.global.ReservationManager;
import app.global.TickTimer;
import app.global.TrackingManager;
import app.global.UserSessionManager;
import app.model.ServiceNotification;

import com.sacoora.app.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public class FileChooserHelper {

  /**
   * Weak, so this helper does not keep the activity alive; getActivity returns null once the
   * activity is collected.
   */
  private WeakReference<Activity> activityRef;
  /**
   * The one pending chooser callback, or null when none waits; it is cleared as soon as it is
   * answered.
   */
  private ValueCallback<Uri[]> filePathCallback;

  /**
   * Scales the banner to the root layout's current width while keeping the bitmap's aspect ratio:
   * an 800x400 bitmap in a 1080 px wide root gives a factor of 0.5 and a 1080x540 banner. The
   * drawable must be a BitmapDrawable. Before layout the root width is 0, which would give a
   * 0-size banner; NotificationShowListener also calls this when the dialog is shown.
   */
  public static void resizeBannerImage(final AlertDialog dialog) {
    ImageView bannerLayout = (ImageView) dialog.findViewById(R.id.bannerImage);

    Drawable drawable = bannerLayout.getDrawable();

    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
    Bitmap bitmap = bitmapDrawable.getBitmap();

    // A 1px high bitmap is the placeholder; it keeps its layout size
    if (bitmap.getHeight() != 1) {
      LinearLayout rootLayout = (LinearLayout) dialog.findViewById(R.id.alertRoot);

      final int width = rootLayout.getWidth();
      float factor = (float) bitmap.getHeight() / bitmap.getWidth();
      int height = (int) (factor * width);

      bannerLayout.getLayoutParams().width = width;
      bannerLayout.getLayoutParams().height = height;

      bannerLayout.requestLayout();
    }
  }

  /**
   * The bitmap is set before resizing because resizeBannerImage reads its size from the drawable's
   * bitmap. A null bitmap keeps the current image but still resizes it.
   */
  public static void populateDialog(AlertDialog dialog, Bitmap bitmap, String title, String message) {
    ImageView bannerLayout = (ImageView) dialog.findViewById(R.id.bannerImage);

    if (bitmap != null) {
      bannerLayout.setImageBitmap(bitmap);
    }

    resizeBannerImage(dialog);

    TextView titleLayout = (TextView) dialog.findViewById(R.id.titleLabel);

    titleLayout.setText(title);

    TextView messageLayout = (TextView) dialog.findViewById(R.id.messageLabel);

    messageLayout.setText(message);
  }

  /**
   * These setters write dependencies directly into fields of other app classes; each one only
   * assigns, with no null check or side effect.
   */
  public static void setBus(AppEvent appEvent, EventBus bus) {
    appEvent.bus = bus;
  }

  public static void setApplicationContext(CarSharingApplication carSharingApplication, Context context) {
    carSharingApplication.context = context;
  }

  public static void setApplicationUserSession(CarSharingApplication carSharingApplication, UserSessionManager userSession) {
    carSharingApplication.userSession = userSession;
  }

  public static void setApplicationTickTimer(CarSharingApplication carSharingApplication, TickTimer tickTimer) {
    carSharingApplication.tickTimer = tickTimer;
  }

  public static void setImageVerificationBus(ImageVerificationActivity imageVerificationActivity, EventBus busEvents) {
    imageVerificationActivity.eventBus = busEvents;
  }

  public static void setMainFileChooser(MainActivity mainActivity, FileChooserHelper fileChooserHelper) {
    mainActivity.activityResultHandler = fileChooserHelper;
  }

  public static void setMainLocationProvider(MainActivity mainActivity, LocationDataProvider locationDataProvider) {
    mainActivity.locationDataProvider = locationDataProvider;
  }

  public static void setMainTrackingManager(MainActivity mainActivity, TrackingManager trackingManager) {
    mainActivity.trackingManager = trackingManager;
  }

  public static void setMainSessionStore(MainActivity mainActivity, ReservationManager sessionStore) {
    mainActivity.sessionStore = sessionStore;
  }

  public static void setMainBus(MainActivity mainActivity, EventBus busEvents) {
    mainActivity.eventBus = busEvents;
  }

  public static void setUpdateContext(UpdateFragment updateFragment, Context context) {
    updateFragment.context = context;
  }

  public static void setUpdateBus(UpdateFragment updateFragment, EventBus busEvents) {
    updateFragment.eventBus = busEvents;
  }

  public static void setVideoFeature(VideoVerificationActivity activity, VideoVerificationFeature videoFeature) {
    activity.verificationFeature = videoFeature;
  }

  public static void setVideoBus(VideoVerificationActivity activity, EventBus busEvents) {
    activity.eventBus = busEvents;
  }

  /**
   * The dialog is not shown here. NotificationImageLoadListener shows and fills it when the image
   * load completes, fails or is cancelled. The positive button follows the notification's link,
   * and the negative one only dismisses.
   */
  public static void showServiceNotificationDialog(EventBus bus, Activity activity, final ServiceNotification notification) {

    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder
      .setPositiveButton(R.string.service_notification_button_read_more,
          new NotificationClickListener(notification, bus, activity))
      .setNegativeButton(R.string.service_notification_button_dismiss, new NoOpDialogClickListener());
    AlertDialog dialog = builder.create();
    LayoutInflater inflater = activity.getLayoutInflater();
    dialog.setView(inflater.inflate(R.layout.alert_view, null));

    // Requested before the dialog is first shown, since window features cannot be requested after
    // its content exists.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

    dialog.setOnShowListener(new NotificationShowListener(dialog));

    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(activity).build();

    ImageLoader imageLoader = ImageLoader.getInstance();
    imageLoader.init(config);
    String url = notification.getImageUrl();
    // No target view or display options are passed, so the result reaches only the listener.
    imageLoader.loadImage(url, null, null, new NotificationImageLoadListener(dialog, notification), null);

  }

  /**
   * Its height of 1 is what resizeBannerImage tests to leave the banner size unchanged.
   */
  public static Bitmap createPlaceholderBitmap() {
    return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
  }

  public final Activity getActivity() {
    Activity activity = null;

    if (activityRef != null) {
      activity = activityRef.get();
    }

    return activity;
  }

  public final void setActivity(Activity activity) {
    activityRef = new WeakReference<>(activity);
  }

  /**
   * Hands the single returned Uri to the pending callback, then clears it so the callback is
   * answered once. A null intent (the chooser was cancelled) answers the callback with null. The
   * Uri may be null if the intent carries no data.
   */
  public final void handleUploadResult(Intent data) {
    if (data == null) {
      Timber.w("Web upload cancelled; intent is null!");
      // Routing through setFilePathCallback answers any pending callback with null and leaves none
      // pending.
      setFilePathCallback(null);
      return;
    }

    Timber.d("Web upload: %s", data);
    final Uri[] results = new Uri[1];
    results[0] = data.getData();

    // With no pending callback, the result is dropped.
    if (filePathCallback != null) {
      filePathCallback.onReceiveValue(results);
      filePathCallback = null;
    }
  }

  public final void setFilePathCallback(ValueCallback<Uri[]> filePathCallback) {
    // A callback being replaced is first answered with null so it does not wait forever; passing
    // null just ends the pending request.
    if (this.filePathCallback != null) {
      this.filePathCallback.onReceiveValue(null);
    }

    this.filePathCallback = filePathCallback;
  }

}
