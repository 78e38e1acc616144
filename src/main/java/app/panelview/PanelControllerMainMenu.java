/*
 * Builds the side menu. setUpViews creates the list adapter, adds an empty header and calls
 * rebuildMenu. rebuildMenu clears the adapter and adds entries depending on whether an account is
 * present and on two boolean resource flags. Most entries post an EventShow on the bus to open
 * another panel. clickLogout ends the session and rebuilds the list, so the entries, greeting,
 * credit line and share button are redrawn. The bus is only posted to here; this panel never
 * subscribes.
 */
package app.panelview;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.FileChooserHelper;
import app.di.AppModule;
import app.global.ReservationManager;
import app.global.ResourceTextProvider;
import app.global.UserSessionManager;
import app.model.UserAccount;
import app.topbar.TopBarFragment.BarStyle;
import app.topbar.TopBarFragment.ButtonType;
import app.topbar.TopBarFragmentHolder;

import butterknife.BindView;

import com.sacoora.app.R;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Main menu panel showing a list view with a set of options
 */
public class PanelControllerMainMenu extends PanelController
{
    @BindView(R.id.greeting)          protected TextView                         greeting;
    @BindView(R.id.credit)            protected TextView                         credit;
    @BindView(R.id.button_list)       protected ListView                         buttonList;
    @BindView(R.id.button_share)      protected View                             buttonShare;

    protected EventBus                                 eventBus;
    protected Context                                context;
    protected ReservationManager userSession;
    protected UserSessionManager           authSession;
    protected FileChooserHelper                activityProvider;
    protected TopBarFragmentHolder                     topBar;
    protected ResourceTextProvider                   stringFormatter;


    private MainMenuAdapter menuAdapter;


    public PanelControllerMainMenu()
    {
        AppModule.getComponent().inject(this);
    }

    /**
     * Traced order: with no account and the info flag on, the list is Login, Register, FAQ, Info,
     * Imprint; with an account it is Profile, Reservation history, FAQ, Info, Logout, Imprint.
     * With the info flag off, Info is dropped from either list.
     */
    final void rebuildMenu()
    {
        // Clearing first lets rebuildMenu run again after logout without duplicating entries.
        menuAdapter.clear();

        // The account is read once here to pick the entries; the greeting and share sections below
        // read it again separately.
        UserAccount account = userSession.getAccount();
        if (account == null) {
            menuAdapter.add(new PanelMenuEntry(stringFormatter.getText(R.string.panel_main_menu_button_login),
                R.drawable.icon_user_secondary,
                () -> eventBus.post(new PanelFragment.EventShow(new PanelControllerLogin()))));
            menuAdapter.add(new PanelMenuEntry(stringFormatter.getText(R.string.panel_main_menu_button_register),
                R.drawable.icon_user_add_secondary,
                () -> eventBus.post(new PanelFragment.EventShow(
                    new PanelControllerWeb(PanelControllerWeb.Destination.REGISTRATION)))));
        } else {
            menuAdapter.add(new PanelMenuEntry(stringFormatter.getText(R.string.panel_main_menu_button_profile),
                MainMenuAccountRunnable.create(this)));
        }

        // check if logged in
        if (account != null) {
            menuAdapter.add(new PanelMenuEntry(stringFormatter.getText(R.string.panel_main_menu_button_reservation_history),
                MainMenuReservationHistoryRunnable.create(this)));
        }

        menuAdapter.add(new PanelMenuEntry(stringFormatter.getText(R.string.panel_main_menu_button_faq),
            () -> eventBus.post(new PanelFragment.EventShow(
                new PanelControllerWeb(PanelControllerWeb.Destination.HELP)))));

        // check if the info button is enabled
        if (context.getResources().getBoolean(R.bool.config_menu_info_button)) {
            menuAdapter.add(new PanelMenuEntry(stringFormatter.getText(R.string.panel_main_menu_button_info),
                () -> eventBus.post(new PanelFragment.EventShow(
                    new PanelControllerWeb(PanelControllerWeb.Destination.INFO)))));
        }

        // check if logged in
        if (account != null) {
            menuAdapter.add(new PanelMenuEntry(stringFormatter.getText(R.string.panel_main_menu_button_logout),
                MainMenuLogoutRunnable.create(this)));
        }

        menuAdapter.add(new PanelMenuEntry(stringFormatter.getText(R.string.panel_main_menu_button_imprint),
            () -> eventBus.post(new PanelFragment.EventShow(
                new PanelControllerWeb(PanelControllerWeb.Destination.IMPRINT)))));

        // current reference user account for displayed information
        UserAccount cachedAccount = userSession.getAccount();

        // check for current user account
        if (cachedAccount != null) {
            // Greeting and credit are built from string templates filled with the account; without
            // an account the greeting is emptied and the credit line is removed from the layout.
            greeting.setText(stringFormatter.loadTemplate(R.string.panel_main_menu_greeting).withUser(cachedAccount).toString());
            credit.setVisibility(View.VISIBLE);
            credit.setText(stringFormatter.loadTemplate(R.string.panel_main_menu_credit).withCredits(cachedAccount).toString());
        } else {
            greeting.setText("");
            credit.setVisibility(View.GONE);
        }

        boolean shareFeatureEnabled = context.getResources().getBoolean(R.bool.config_share_button_enabled);

        // adjust visibility of share button based on configuration and log in status
        buttonShare.setVisibility(shareFeatureEnabled ? View.VISIBLE : View.GONE);
        if (shareFeatureEnabled)
        {
            // do not display field when user is not authenticated
            UserAccount currentAccount = userSession.getAccount();
            buttonShare.setVisibility(currentAccount == null ? View.GONE : View.VISIBLE);

            if (currentAccount != null) {
                // The listener captures currentAccount, so the referral code shared is the one of
                // the account present at the last rebuild.
                buttonShare.setOnClickListener(view -> {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.SEND");
                        intent.setType("text/plain");
                        intent.putExtra("android.intent.extra.TEXT",
                            stringFormatter.loadTemplate(R.string.sharing_message)
                                .withReferral(stringFormatter, currentAccount.getReferralCode()).toString());
                        // If getActivity returns null, the resulting NullPointerException is
                        // caught below and logged with Timber, so the click does nothing instead
                        // of crashing; the same happens for a null while building the message.
                        activityProvider.getActivity().startActivity(Intent.createChooser(intent, "Share"));
                    } catch (NullPointerException exception) {
                        Timber.e(exception);
                    }
                });
            }
        }
    }

    final void clickAccount() { eventBus.post(new PanelFragment.EventShow(new PanelControllerWeb(PanelControllerWeb.Destination.QUICK_ACCESS))); }

    final void clickReservationHistory() { eventBus.post(new PanelFragment.EventShow(new PanelControllerReservationHistory())); }

    /**
     * Rebuilding right after logout refreshes the entries and hides the greeting, credit and share
     * button, provided the reservation manager then reports no account.
     */
    final void clickLogout()
    {
        authSession.logout();
        rebuildMenu();
    }

    @Override
    protected final int getLayoutId() { return R.layout.panel_content_main_menu; }

    @Override
    public final DisplayMode getDisplayMode() { return DisplayMode.SIDE_VIEW; }

    @Override
    protected final void setUpViews()
    {
        // initialise menu list
        menuAdapter = new MainMenuAdapter(context);

        // add an empty header view above the buttons
        buttonList.addHeaderView(new View(context));
        buttonList.setAdapter(menuAdapter);

        // fill list with buttons
        rebuildMenu();

        // initialise and adjust top bar
        topBar.getFragment().setBarStyle(BarStyle.SECONDARY);
        topBar.getFragment().setLeftButton(ButtonType.CLOSE_MENU);
        topBar.getFragment().setRightButton(ButtonType.NONE);
    }
}
