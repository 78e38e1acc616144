/*
 * Shows the damages that the CardViewModel reports for a car as a list, or an empty-state label
 * when there are none, and sets up a report button and the top bar. The constructor injects
 * collaborators and keeps the view model. The base attach then inflates the layout, binds the four
 * views and calls setUpViews. setUpViews reads the damages once, so changes to the model show up
 * only when the panel is set up again.
 */
package app.panelview;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.FileChooserHelper;
import app.cardview.CardViewModel;
import app.di.AppModule;
import app.features.CallFeature;
import app.topbar.TopBarFragment.BarStyle;
import app.topbar.TopBarFragment.ButtonType;
import app.topbar.TopBarFragmentHolder;

import butterknife.BindView;

import com.sacoora.app.R;

/**
 * A panel listing all damages known to be associated with the currently viewed car for the current user
 */
public class PanelControllerDamageReport extends PanelController
{
    @BindView(R.id.damage_list)         protected ListView                  damageList;
    @BindView(R.id.label_empty)         protected TextView                  labelEmpty;
    @BindView(R.id.button_report)       protected PanelWidgetButton         buttonReport;
    @BindView(R.id.label_title)         protected TextView                  labelTitle;

    protected CallFeature         callFeature;
    protected Context             context;
    protected TopBarFragmentHolder topBar;
    protected FileChooserHelper   activityProvider;

    private CardViewModel       cardViewModel;
    private DamageReportAdapter damageAdapter;


    /**
     * Injection runs here, before attach can call setUpViews, which reads the injected context,
     * call feature, top bar and activity provider.
     */
    public PanelControllerDamageReport(final CardViewModel passedCardViewModel)
    {
        AppModule.getComponent().inject(this);
        cardViewModel = passedCardViewModel;
    }

    @Override
    protected final int getLayoutId() { return R.layout.panel_content_damage_report; }

    @Override
    public final DisplayMode getDisplayMode() { return DisplayMode.FULL_VIEW; }

    @Override
    protected final void setUpViews()
    {
        // get the damages of the currently viewed car
        final String [] damages = cardViewModel.getDamages();

        // populate damage list and ensure proper visibility
        if (damages.length > 0) {
            // The adapter is only created when there is at least one damage; with an empty array
            // damageAdapter stays null and only the empty label is shown.
            damageAdapter = new DamageReportAdapter(context);
            damageAdapter.addAll(damages);
            damageList.setAdapter(damageAdapter);
            damageList.setVisibility(View.VISIBLE);
            labelEmpty.setVisibility(View.GONE);
        } else {
            damageList.setVisibility(View.GONE);
            labelEmpty.setVisibility(View.VISIBLE);
        }

        // initialise action fields
        buttonReport.applyStyle(PanelWidgetButton.DisplayMode.SECONDARY);
        // The activity is fetched from the provider and cast to FragmentActivity at click time
        // rather than at setup, so the cast applies to whatever activity the provider returns
        // then.
        buttonReport.setOnClickListener(view -> callFeature.show((FragmentActivity) activityProvider.getActivity()));

        // initialise and adjust top bar
        topBar.getFragment().setBarStyle(BarStyle.PRIMARY);
        topBar.getFragment().setLeftButton(ButtonType.BACK);
        topBar.getFragment().setRightButton(ButtonType.CALL_SERVICE);
    }}
