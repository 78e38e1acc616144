/*
 * Runs a login form. setUpViews wires the inputs, a login button that either logs the current user
 * out or sends a LoginRequest, and links that open web panels for registration and password
 * recovery. The base attach calls onPause last, which registers this panel on the EventBus so
 * keyboard, login success and login failure events reach it. detach calls onResume, which
 * unregisters it and hides the keyboard, then onDetach, which unregisters the request tracker.
 * While the tracked login request is busy, onStateChanged disables the button, and each login
 * outcome restores the button caption.
 */
package app.panelview;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import app.FileChooserHelper;
import app.MainActivity.EventDetectKeyboardChange;
import app.MainActivity.EventDetectKeyboardChange.EventType;
import app.MainActivity.EventNavigateBack;
import app.communication.requests.LoginRequest;
import app.communication.requests.ServiceNotificationListRequest;
import app.di.AppModule;
import app.global.LoginErrorEvent;
import app.global.LoginEvent;
import app.global.UserSessionManager;
import app.topbar.TopBarFragment.BarStyle;
import app.topbar.TopBarFragment.ButtonType;
import app.topbar.TopBarFragmentHolder;
import app.util.ui.RequestStateListener;
import app.util.ui.RequestStateTracker;

import butterknife.BindView;

import com.sacoora.app.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PanelControllerLogin extends PanelController implements RequestStateListener
{
    protected EventBus                  eventBus;
    protected TopBarFragmentHolder      topBar;
    protected UserSessionManager        authSession;
    protected FileChooserHelper activityProvider;

    @BindView(R.id.content_container)   protected ScrollView            containerContent;
    @BindView(R.id.input_email)         protected PanelWidgetInput      inputEmail;
    @BindView(R.id.input_password)      protected PanelWidgetInput      inputPassword;
    @BindView(R.id.button_login)        protected Button                buttonLogin;
    @BindView(R.id.button_recover_password)    protected TextView                buttonRecoverPassword;
    @BindView(R.id.button_register)     protected View                  buttonRegister;

    /**
     * Created anew in each setUpViews, so after a detach and a new attach this field refers only
     * to the newest tracker.
     */
    private RequestStateTracker permissionTracker;


    public PanelControllerLogin()  { AppModule.getComponent().inject(this); }

    /**
     * Event handlers and lifecycle hooks call this; the isBound check skips the caption update
     * once detach has cleared the view bindings.
     */
    final void updateLoginButton()
    {
        // restore the default caption of the login button
        if (isBound()) { buttonLogin.setText(R.string.panel_login_button_submit); }
    }


    /**
     * Takes a View so it matches a click listener's signature; it posts an EventShow carrying a
     * web panel for the registration page.
     */
    final void displayRegisterScreen(final View view)
    {
        eventBus.post(new PanelFragment.EventShow(new PanelControllerWeb(PanelControllerWeb.Destination.REGISTRATION)));
    }

    @Override
    protected final int getLayoutId() { return R.layout.panel_content_login; }

    @Override
    public final DisplayMode getDisplayMode() { return DisplayMode.FULL_VIEW; }

    /**
     * Called through the RequestStateTracker created in setUpViews; busy true makes the button
     * both disabled and unclickable, busy false restores both.
     */
    @Override
    public final void onStateChanged(final boolean busy) {
        if (isBound()) {
            buttonLogin.setEnabled(!busy);
            buttonLogin.setClickable(!busy);
        }
    }

    @Override
    protected final void setUpViews()
    {
        // A new tracker is created on every setup; detach takes it off the bus.
        permissionTracker = new RequestStateTracker(this);

        // track the login URL to update the button state
        permissionTracker.addRequest(R.string.url_sub_user_login);

        // set on-click listener on buttons
        buttonLogin.setOnClickListener(view -> {
            // a logged in user is logged out instead
            if (authSession.isLoggedIn()) {
                authSession.logout();
                updateLoginButton();
                return;
            }
            // The email is lower-cased before sending, while the password is sent exactly as
            // typed.
            String email = inputEmail.getInputText().toLowerCase();
            String password = inputPassword.getInputText();
            // The submitting caption stays until updateLoginButton runs on a LoginEvent, a
            // LoginErrorEvent or the next onPause.
            buttonLogin.setText(R.string.panel_login_button_submitting);
            new LoginRequest().send(email, password);
        });
        buttonRegister.setOnClickListener(LoginRegisterClickListener.create(this));
        buttonRecoverPassword.setOnClickListener(view -> eventBus.post(new PanelFragment.EventShow(
            new PanelControllerWeb(PanelControllerWeb.Destination.RESTORE_PASSWORD))));

        // initialise and adjust top bar
        topBar.getFragment().setBarStyle(BarStyle.SECONDARY);
        topBar.getFragment().setLeftButton(ButtonType.BACK);
        topBar.getFragment().setRightButton(ButtonType.NONE);

        // initialise user input fields
        inputEmail.setHintRes(R.string.panel_login_hint_user);
        inputEmail.setIcon(R.drawable.icon_user_add_secondary);
        inputEmail.setInputMode(PanelWidgetInput.InputMode.EMAIL);

        // initialise user input fields
        inputPassword.setHintRes(R.string.panel_login_hint_password);
        inputPassword.setIcon(R.drawable.icon_vehicle_lock_secondary);
        inputPassword.setInputMode(PanelWidgetInput.InputMode.PASSWORD);
    }

    @Override
    protected final void onResume()
    {
        // Runs from detach through the base resume, so this is where the panel stops receiving bus
        // events.
        eventBus.unregister(this);

        // dismiss keyboard if it is currently open
        if (!isBound()) { return; }

        // Hiding the keyboard needs the focused view's window token; with no activity, no focused
        // view or no input manager nothing is hidden.
        Activity activity = activityProvider.getActivity();
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            View focus = activity.getCurrentFocus();
            if (focus != null && imm != null) { imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); }
        }
    }
    @Override
    protected final void onPause()
    {
        // The base class calls this only while its paused flag is set, and detach routes through
        // onResume first, so each registration here is matched by an unregister before the next
        // attach.
        eventBus.register(this);

        // reset button state
        updateLoginButton();
    }

    @Override
    protected final void onDetach() {
        // the tracker registered itself on the bus in setUpViews
        if (permissionTracker != null) eventBus.unregister(permissionTracker);
    }

    /**
     * Delivered on the main thread because it scrolls views; for APPEARED the scroll target is the
     * email field's top offset.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDetectKeyboardChange(final EventDetectKeyboardChange event)
    {
        // ignore the event in case that this panel is no longer attached
        if (!isBound()) { return; }

        // if the keyboard appeared, scroll down to the input fields
        if (event.type == EventType.APPEARED) { containerContent.smoothScrollTo(0, inputEmail.getTop()); }
            // otherwise scroll back to the top
        else { containerContent.smoothScrollTo(0, 0); }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLogInFailed(final LoginErrorEvent event)
    {
        // reset button state
        updateLoginButton();
    }

    /**
     * Navigation back is posted before the caption reset, and a ServiceNotificationListRequest
     * follows on every successful login event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLogInSucceeded(final LoginEvent event)
    {
        // user has been logged in, navigate back
        new EventNavigateBack().post();

        // reset button state
        updateLoginButton();

        new ServiceNotificationListRequest().send();
    }
}
