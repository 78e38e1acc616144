/*
 * Robolectric tests of the main screen. They cover the fragment in each placeholder, the 7 s
 * fallback to the update screen, fragment counts after recreation, map padding above the card,
 * keyboard events, location tracking, account polling and back navigation. The test object
 * subscribes itself to event buses and collects keyboard events and successful account responses
 * into lists that the assertions read. Tests that need the backend start it on port 8089, and the
 * @After stops it. idle() advances the main looper's clock, so timers such as the 7 s fallback and
 * the 7 s poll fire without real waiting.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import app.MainActivity.EventDetectKeyboardChange.EventType;
import app.cardview.CardFragment;
import app.communication.requests.LoginRequest;
import app.communication.reservations.UserAccountResponse;
import app.map.MapFragment;
import app.panelview.PanelControllerMainMenu;
import app.panelview.PanelFragment;
import app.topbar.TopBarFragment;

import backend.Backend;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

import com.sacoora.app.R;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  /**
   * Filled by onKeyboard in posting order once the test registers on the activity's bus; the
   * keyboard test checks both the count and the order.
   */
  private final List<EventType> keyboard = new ArrayList<>();
  /**
   * Only successful responses are kept, so a failed poll never counts towards the polling test's
   * totals.
   */
  private final List<UserAccountResponse> accounts = new ArrayList<>();

  @Subscribe
  public void onKeyboard(MainActivity.EventDetectKeyboardChange event) {
    keyboard.add(event.type);
  }

  @Subscribe
  public void onAccount(UserAccountResponse response) {
    if (response.getSuccess()) {
      accounts.add(response);
    }
  }

  @After
  public void stopBackend() {
    // Runs after every test so that a later test can start the backend on the same port again.
    Backend.stop();
  }

  /**
   * Registers a package under the Play services name with the shadow package manager; without it,
   * the main screen puts the update screen in the background placeholder, as the second test
   * shows.
   */
  static void installPlayServices() {
    PackageInfo info = new PackageInfo();
    info.packageName = "com.google.android.gms";
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
  }

  @Test
  public void mainScreenHostsMapCardPanelAndTopBar() throws Exception {
    Backend.start(8089);
    installPlayServices();
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    FragmentManager fragments = activity.getSupportFragmentManager();
    String[] names = {"placeholder_background", "placeholder_card", "placeholder_panel", "placeholder_topbar"};
    int[] places = {R.id.placeholder_background, R.id.placeholder_card, R.id.placeholder_panel, R.id.placeholder_topbar};
    for (int i = 0; i < places.length; i++) {
      // A placeholder without a fragment would throw a NullPointerException here, before the
      // instanceof assertions run.
      System.out.println(names[i] + ": " + fragments.findFragmentById(places[i]).getClass().getSimpleName());
    }

    assertTrue(fragments.findFragmentById(R.id.placeholder_background) instanceof MapFragment);
    assertTrue(fragments.findFragmentById(R.id.placeholder_card) instanceof CardFragment);
    assertTrue(fragments.findFragmentById(R.id.placeholder_panel) instanceof PanelFragment);
    assertTrue(fragments.findFragmentById(R.id.placeholder_topbar) instanceof TopBarFragment);
    // the map is loaded, so the 7 s fallback leaves it in place
    idle(8000);
    assertTrue(activity.mapFragment.isMapLoaded());
    assertTrue(fragments.findFragmentById(R.id.placeholder_background) instanceof MapFragment);
  }

  @Test
  public void updateScreenWithoutPlayServicesOrWhenTheMapHasNotLoadedIn7Seconds() {
    // Play services are not installed yet, so the update screen is present straight after setup,
    // without the timer.
    MainActivity withoutServices = Robolectric.buildActivity(MainActivity.class).setup().get();
    assertTrue(withoutServices.getSupportFragmentManager()
        .findFragmentById(R.id.placeholder_background) instanceof UpdateFragment);

    installPlayServices();
    // created but never started: the map view is not created, so the map does not load
    MainActivity notLoaded = Robolectric.buildActivity(MainActivity.class).create().get();
    // 6 s is short of the 7 s fallback, so the map must still be in place; the further 2 s (8 s in
    // all) passes the fallback.
    idle(6000);
    assertFalse(notLoaded.getSupportFragmentManager()
        .findFragmentById(R.id.placeholder_background) instanceof UpdateFragment);
    idle(2000);
    assertTrue(notLoaded.getSupportFragmentManager()
        .findFragmentById(R.id.placeholder_background) instanceof UpdateFragment);

    // the user leaves the screen before the 7 s are up: the update screen is there on return
    ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).create();
    // Fragment transactions committed after state is saved normally throw, so this checks that the
    // update screen still takes the placeholder once onSaveInstanceState has run.
    left.saveInstanceState(new Bundle());
    idle(7000);
    assertTrue(left.get().getSupportFragmentManager()
        .findFragmentById(R.id.placeholder_background) instanceof UpdateFragment);
  }

  @Test
  public void aRecreatedScreenHoldsOneFragmentInEachPlace() throws Exception {
    Backend.start(8089);
    installPlayServices();
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    idle(1000);
    // recreate() destroys the activity and builds it again from saved state; if the restored
    // fragments were kept and new ones were also added, a count would exceed one.
    MainActivity activity = controller.recreate().get();
    idle(1000);
    FragmentManager fragments = activity.getSupportFragmentManager();
    int[] counts = new int[4];
    for (Fragment fragment : fragments.getFragments()) {
      counts[0] += fragment instanceof MapFragment ? 1 : 0;
      counts[1] += fragment instanceof CardFragment ? 1 : 0;
      counts[2] += fragment instanceof PanelFragment ? 1 : 0;
      counts[3] += fragment instanceof TopBarFragment ? 1 : 0;
    }
    assertArrayEquals(new int[]{1, 1, 1, 1}, counts);
    // The activity's fields must refer to the fragments actually sitting in the placeholders, not
    // to unattached copies.
    assertSame(activity.mapFragment, fragments.findFragmentById(R.id.placeholder_background));
    assertSame(activity.cardFragment, fragments.findFragmentById(R.id.placeholder_card));
  }

  @Test
  public void mapIsPaddedAboveTheCardAsItsHeightChanges() throws Exception {
    Backend.start(8089);
    installPlayServices();
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    GoogleMap[] map = new GoogleMap[1];
    // Idling the main looper delivers the getMapAsync callback, so map[0] is set before the
    // projection is read.
    findMapView(activity.mapFragment.getView()).getMapAsync(loaded -> map[0] = loaded);
    ShadowLooper.idleMainLooper();
    int centerBefore = map[0].getProjection().toScreenLocation(map[0].getCameraPosition().target).y;
    assertEquals(0, activity.lastCardHeight);

    // the cars of the visible area come from the backend once the map is ready
    assertTrue(TestWait.until(() -> !CarSharingApplication.getDataCache().getCars().isEmpty()));
    new CardFragment.EventShowVehicle(CarSharingApplication.getDataCache().getCars().get(0)).post();
    // The height must be non-zero and equal to the card's current height, so the wait ends only
    // once the activity has seen the card's final size.
    assertTrue(TestWait.until(() -> activity.lastCardHeight > 0
        && activity.lastCardHeight == activity.cardFragment.getCardHeight()));

    int center = map[0].getProjection().toScreenLocation(map[0].getCameraPosition().target).y;
    // Bottom padding of the card's height moves the visible centre up by half of it; for a 400 px
    // card, the target's y must fall by 200 px, within 1 px.
    assertEquals(centerBefore - activity.lastCardHeight / 2.0, center, 1);
  }

  /**
   * Depth-first search of the view tree that returns the first MapView found, or null if there is
   * none.
   */
  private static MapView findMapView(View view) {
    if (view instanceof MapView) {
      return (MapView) view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        MapView found = findMapView(((ViewGroup) view).getChildAt(i));
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  @Test
  public void keyboardShownAndHiddenArePostedFromTheRootHeight() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Start-up layout settles before the test registers, so only the two height changes below can
    // produce recorded events.
    idle(700);
    activity.eventBus.register(this);
    View root = activity.root;
    int width = root.getWidth();
    int height = root.getHeight();

    // Shrinking the root by 300 px must post APPEARED, and restoring the full height must post
    // DISAPPEARED, giving exactly two events.
    relayout(root, width, height - 300);
    idle(700);
    relayout(root, width, height);
    idle(700);

    assertEquals(2, keyboard.size());
    assertEquals(EventType.APPEARED, keyboard.get(0));
    assertEquals(EventType.DISAPPEARED, keyboard.get(1));
  }

  @Test
  public void locationPermissionIsAskedAndTrackingRunsOnlyWhileResumed() {
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
    // Setup asks for fine location with request code 7, and no listener is registered while the
    // permission is missing.
    assertEquals(7, request.requestCode);
    assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
    assertTrue(locationListeners().isEmpty());

    // the user grants it in the system dialog, which pauses the screen
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    // Granting alone registers nothing; the resume that follows the dialog's pause is what starts
    // tracking.
    controller.pause().resume();
    assertFalse(locationListeners().isEmpty());

    controller.pause();
    // Pausing must remove every location listener.
    assertTrue(locationListeners().isEmpty());
  }

  @Test
  public void accountIsPolledEvery7SecondsWhileResumed() throws Exception {
    Backend.start(8089);
    new LoginRequest().send("anna@example.com", "secret1");
    assertTrue(TestWait.until(() -> CarSharingApplication.getUserSession().getAccount() != null));
    // The test registers on the bus of a fresh AppEvent to receive the account responses that the
    // activity's polling produces.
    new AppEvent().bus.register(this);
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();

    // One poll arrives after setup, and a second is due once 7 s of looper time have passed.
    assertTrue(TestWait.until(() -> accounts.size() >= 1));
    idle(7000);
    assertTrue(TestWait.until(() -> accounts.size() >= 2));

    controller.pause();
    int polled = accounts.size();
    // Two full intervals pass while paused; the real sleep and the extra idle let any request
    // already in flight post its response, so an unchanged count means polling stopped.
    idle(14000);
    Thread.sleep(300);
    ShadowLooper.idleMainLooper();
    assertEquals(polled, accounts.size());
  }

  @Test
  public void backClosesThePanelThenTheCardThenTheActivity() throws Exception {
    Backend.start(8089);
    installPlayServices();
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    assertTrue(TestWait.until(() -> !CarSharingApplication.getDataCache().getCars().isEmpty()));
    new CardFragment.EventShowVehicle(CarSharingApplication.getDataCache().getCars().get(0)).post();
    new PanelFragment.EventShow(new PanelControllerMainMenu()).post();
    assertTrue(TestWait.until(() -> activity.cardFragment.getCardHeight() > 0));
    PanelFragment panel = (PanelFragment) activity.getSupportFragmentManager()
        .findFragmentById(R.id.placeholder_panel);

    View card = activity.cardFragment.getView();

    // The posted back event closes the panel, so the panel then has nothing left to handle, while
    // the card stays visible.
    new MainActivity.EventNavigateBack().post();
    ShadowLooper.idleMainLooper();
    assertFalse(panel.handleBack());
    assertEquals(View.VISIBLE, card.getVisibility());

    // the card steps back through its flow until it closes
    for (int i = 0; i < 5 && card.getVisibility() == View.VISIBLE; i++) {
      activity.onBackPressed();
      idle(300);
      assertFalse(activity.isFinishing());
    }
    assertEquals(View.GONE, card.getVisibility());

    // With the panel and the card both closed, back falls through and finishes the activity.
    activity.onBackPressed();
    assertTrue(activity.isFinishing());
  }

  private static void idle(long millis) {
    // Advances the main looper's clock by the given time and runs every task due within it, with
    // no real-time wait.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  private static List<android.location.LocationListener> locationListeners() {
    LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.LOCATION_SERVICE);
    // An empty list means location tracking is off.
    return shadowOf(manager).getLocationUpdateListeners();
  }

  /**
   * Measures at an exact size and lays out with the top-left corner kept, which is how the
   * keyboard test shrinks and restores the root's height.
   */
  private static void relayout(View view, int width, int height) {
    view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    view.layout(view.getLeft(), view.getTop(), view.getLeft() + width, view.getTop() + height);
  }
}
