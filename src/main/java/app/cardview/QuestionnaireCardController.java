/*
 * Card for the before-open questionnaire. It lists each question, settings buttons for the billing
 * address and the damage report, and a swipe button that closes the card. onRefresh keeps the
 * swipe button disabled, captioned with the first unanswered question, until every item is
 * answered. Between onAppear and onDisable the controller listens for reservation-handling
 * responses, so a failed open-car response snaps the swipe button back.
 */
package app.cardview;

import android.support.v4.app.FragmentActivity;

import app.FileChooserHelper;
import app.communication.requests.CarReservationHandlingRequest;
import app.communication.reservations.ReservationHandlingResponse;
import app.di.AppModule;
import app.features.CallFeature;
import app.model.Questionnaire;
import app.panelview.PanelControllerDamageReport;
import app.panelview.PanelFragment;

import com.sacoora.app.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuestionnaireCardController extends CardSplitViewController implements CardRefreshListener, SettingsModeCallback
{
    /**
     * Supplies the activity for the call feature in the damage-report branch.
     */
    protected FileChooserHelper activityHolder;
    protected CallFeature callFeature;
    /**
     * Holds the items in question order for onRefresh to scan. It is null outside binding.
     */
    List<CardWidgetQuestionnaireItem> questionnaireItems;
    private CardWidgetSwipeButton swipeButton;

    public QuestionnaireCardController(CardFragment fragment, final CardViewModel model, CardControllerSequence group)
    {
        super(fragment, model, group);
        AppModule.getComponent().inject(this);
    }

    @Override
    public final void onRefresh()
    {
        // swipeButton is created only after the scroll view, and both fields are cleared in
        // onDisable, so either one can be null here.
        if (swipeButton == null)
        {
            return;
        }

        if (questionnaireItems == null)
        {
            return;
        }

        boolean enabled = true;

        // The first unanswered item wins. With three questions where only the second is
        // unanswered, the caption shows the second question's text and the button is disabled.
        for (final CardWidgetQuestionnaireItem questionnaireItem : questionnaireItems)
        {
            if (!questionnaireItem.isAnswered())
            {
                enabled = false;
                swipeButton.setCaption(questionnaireItem.getQuestionText());
                break;
            }
        }

        if (enabled)
        {
            swipeButton.setCaption(textProvider.getText(R.string.card_reservation_begin_button_confirm));
        }

        swipeButton.setEnabled(enabled);
    }

    @Override
    public final void onSettingsClicked(CardWidgetSettingsButton.Mode mode)
    {
        switch (mode)
        {
            case BILLING_ADDRESS:
                requestController(BillingAddressCardController.class);
                break;

            case DAMAGE_REPORT:

                // With no damages on record the call feature opens. The damage-report panel is
                // posted only when damages exist.
                if (model.getDamages().length == 0)
                {
                    callFeature.show((FragmentActivity) activityHolder.getActivity());
                }
                else
                {
                    eventBus.post(new PanelFragment.EventShow(new PanelControllerDamageReport(model)));
                }

                break;
        }
    }

    @Override
    protected final void onBindItems(CardLayoutBuilder builder)
    {
        buildContent(builder);

        builder.buildScrollView((scrollView) -> {
            scrollView.addWidget(builder.buildSplitView((splitView) -> {
                splitView.setItemView(CardWidgetTally.create(context, model, CardWidgetTallyMode.VEHICLE_NAME), 0);
                splitView.setItemView(CardWidgetTally.create(context, model, CardWidgetTallyMode.VEHICLE_TYPE), 1);
            }));

            final Questionnaire questionnaire = model.getBeforeOpenQuestionnaire();
            questionnaireItems = new ArrayList<>();

            for (final Questionnaire.Question question : questionnaire.getQuestions())
            {
                // Each item is created with this controller as its callback.
                final CardWidgetQuestionnaireItem questionnaireItem = CardWidgetQuestionnaireItem.create(context, question, this);
                scrollView.addWidget(questionnaireItem);
                questionnaireItems.add(questionnaireItem);
            }

            final CardWidgetSettingsButton billingAddressButton = CardWidgetSettingsButton.create(context, model, CardWidgetSettingsButton.Mode.BILLING_ADDRESS, this);
            billingAddressButton.setEditCaption(R.string.card_settings_billing_address_button_edit);
            scrollView.addWidget(billingAddressButton);

            final CardWidgetSettingsButton damageButton = CardWidgetSettingsButton.create(context, model, CardWidgetSettingsButton.Mode.DAMAGE_REPORT, this);

            // The edit caption is set only when there are no damages.
            if (model.getDamages().length == 0)
            {
                damageButton.setEditCaption(R.string.card_settings_damage_report_button_edit);
            }

            scrollView.addWidget(damageButton);
        });

        // The swipe button is added to the builder after the scroll view, not inside it.
        swipeButton = CardWidgetSwipeButton.create(context);

        swipeButton.setSwipeListener((button) -> {
            dispatchClose();
        });

        swipeButton.setThumbIcon(R.drawable.icon_vehicle_lock_primary);
        builder.addWidget(swipeButton);
        getStateHelper().addRequest(R.string.url_sub_car_open);
        // Sets the initial caption and enabled state once here, before any answer changes.
        onRefresh();
    }

    @Override
    public final void onDisable()
    {
        swipeButton = null;
        questionnaireItems = null;
        // Unregisters before the base teardown, mirroring registration after super.onAppear.
        eventBus.unregister(this);
        super.onDisable();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReservationHandlingResponse(ReservationHandlingResponse event)
    {
        if (event.handlingType != CarReservationHandlingRequest.CarReservationHandlingType.OpenCar)
        {
            return;
        }

        // Only a failed OpenCar response resets the swipe. Success and other handling types leave
        // it as it is.
        if (!event.getSuccess())
        {
            swipeButton.snapBack();
        }
    }

    @Override
    protected final void onAppear()
    {
        super.onAppear();
        eventBus.register(this);
    }
}
