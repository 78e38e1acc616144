/*
 * Card that waits before a car is opened until the car is within reach. Location updates arrive
 * over the injected event bus only while the card is showing, because the subscription is added in
 * onAppear and removed in onDisable. The first update that finds the car in reach closes the card.
 * canSkip lets the sequence bypass the card when the config check is off or the car is already in
 * reach.
 */
package app.cardview;

import app.di.AppModule;
import app.global.LocationDataProvider;
import app.global.LocationUpdateEvent;

import com.sacoora.app.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class CarOpenCardController extends CardSplitViewController
{
    protected LocationDataProvider locationDataProvider;
    protected EventBus eventBus2;

    public CarOpenCardController(CardFragment fragment, CardViewModel model, CardControllerSequence group)
    {
        super(fragment, model, group);
        // Fills locationDataProvider and eventBus2, which the later methods use without null
        // checks.
        AppModule.getComponent().inject(this);
    }

    @Override
    protected final void onBindItems(CardLayoutBuilder builder)
    {
        buildContent(builder);
        builder.addWidget(CardWidgetInfoText.create(context, textProvider.getText(R.string.card_car_open_check_distance_info)));
        builder.addWidget(CardWidgetSpace.create(context));
        getStateHelper().addRequest(R.string.url_sub_car_open);
    }

    @Override
    protected final void onDisable()
    {
        eventBus2.unregister(this);
    }

    /**
     * The card is always skipped when the distance check is turned off in config; otherwise only
     * once the car is in reach.
     */
    @Override
    public final boolean canSkip()
    {
        if (!context.getResources().getBoolean(R.bool.config_car_open_distance_check))
        {
            return true;
        }

        return locationDataProvider.isCarInReach(model.getCar());
    }

    /**
     * Because the subscription is sticky, registering in onAppear at once delivers the last posted
     * LocationUpdateEvent. A car that is already in reach therefore closes the card without
     * waiting for a fresh update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public final void onDistanceChanged(LocationUpdateEvent event)
    {
        if (locationDataProvider.isCarInReach(model.getCar()))
        {
            dispatchClose();
        }
    }

    @Override
    protected final void onAppear()
    {
        eventBus2.register(this);
    }
}
