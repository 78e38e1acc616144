/*
 * Card where the user picks a reservation duration and, for long durations, confirms it. Every
 * apply stores the picker value in the create model. The next button applies with confirmation,
 * which switches to a back/continue view when the value exceeds the picker's threshold. Continue
 * applies without confirmation and closes the card. The widget fields are set in onBindItems,
 * toggled by setConfirmationVisible and cleared in onDisable.
 */
package app.cardview;

import android.view.View;

import com.sacoora.app.R;

public class DurationCardController extends CardSplitViewController
{
    CardWidgetDurationPicker durationPicker;
    CardWidgetButton nextButton;
    CardWidgetInfoText infoText;
    CardWidgetSplitView splitView;
    CardWidgetButton continueButton;

    public DurationCardController(CardFragment fragment, CardViewModel model, CardControllerSequence group)
    {
        super(fragment, model, group);
    }

    /**
     * The duration is stored first, so the model holds the value even while confirmation is
     * pending. With a threshold of 3600 seconds, 7200 with askConfirmation shows the confirmation
     * view, while 1800, or 7200 after continue, closes the card.
     */
    final void applyDuration(boolean askConfirmation)
    {
        final long seconds = durationPicker.getDuration();
        model.getCreateModel().reservationDurationSeconds = seconds;

        // The comparison is strict, so a duration equal to the threshold closes the card without
        // confirmation.
        if (askConfirmation && seconds > durationPicker.getThresholdSeconds())
        {
            setConfirmationVisible(true);
        }
        else
        {
            dispatchClose();
        }
    }

    /**
     * True hides the picker, next button and info text and shows the back/continue split view;
     * false does the reverse.
     */
    final void setConfirmationVisible(boolean visible)
    {
        durationPicker.setVisibility(visible ? View.GONE : View.VISIBLE);
        nextButton.setVisibility(visible ? View.GONE : View.VISIBLE);
        infoText.setVisibility(visible ? View.GONE : View.VISIBLE);
        splitView.setVisibility(visible ? View.VISIBLE : View.GONE);
        // A remeasure follows each switch because the set of shown widgets changes.
        requestRemeasure();
    }

    @Override
    protected final void onBindItems(CardLayoutBuilder builder)
    {
        buildContent(builder);

        builder.buildScrollView((scrollView) -> {
            infoText = CardWidgetInfoText.create(context, textProvider.getText(R.string.card_reservation_duration_info));
            scrollView.addWidget(infoText);
            scrollView.addWidget(CardWidgetInfoText.create(context, textProvider.getText(R.string.card_reservation_duration_info_cost)));

            durationPicker = CardWidgetDurationPicker.create(context);
            scrollView.addWidget(durationPicker);

            nextButton = CardWidgetButton.create(context);
            nextButton.setOnClickListener((view) -> applyDuration(true));
            nextButton.setCaptionResource(R.string.card_reservation_duration_button_continue);
            nextButton.setDisplayMode(CardWidgetButton.DisplayMode.PRIMARY);
            scrollView.addWidget(nextButton);

            splitView = builder.buildSplitView((splitViewBuilder) -> {
                final CardWidgetButton backButton = CardWidgetButton.create(context);
                backButton.setDisplayMode(CardWidgetButton.DisplayMode.ADVERSARY);
                backButton.setOnClickListener((view) -> setConfirmationVisible(false));
                backButton.setCaptionResource(R.string.card_reservation_duration_button_back);

                // This local shadows the field, so the field is set explicitly below to let
                // onProgressChanged reach the button.
                final CardWidgetButton continueButton = CardWidgetButton.create(context);
                continueButton.setDisplayMode(CardWidgetButton.DisplayMode.PRIMARY);
                continueButton.setCaptionResource(R.string.card_reservation_duration_button_continue);
                continueButton.setOnClickListener((view) -> applyDuration(false));

                splitViewBuilder.addWidget(backButton);
                splitViewBuilder.addWidget(continueButton);
                DurationCardController.this.continueButton = continueButton;
            });

            scrollView.addWidget(splitView);
        });

        getStateHelper().addRequest(R.string.url_sub_reservation_begin);
        // Starts in picker mode. splitView is only assigned inside the scroll-view lambda above,
        // so this call must stay after it.
        setConfirmationVisible(false);
    }

    @Override
    protected final void onDisable()
    {
        super.onDisable();
        durationPicker = null;
        nextButton = null;
        infoText = null;
        splitView = null;
        continueButton = null;
    }

    /**
     * Buttons are enabled exactly when enabled is true. The null checks cover calls
     * before binding and after onDisable.
     */
    @Override
    protected final void onProgressChanged(boolean enabled)
    {
        if (nextButton != null)
        {
            nextButton.setEnabled(enabled);
        }

        if (continueButton != null)
        {
            continueButton.setEnabled(enabled);
        }
    }
}
