/*
 * Card for a reserved car showing vehicle name and type tallies, a reservation countdown, the
 * car's location and two buttons. Open resets the before-open questionnaire and requests the
 * default controller stack together with an open-car request built from the open model. End pushes
 * the card that confirms ending the reservation.
 */
package app.cardview;

import app.communication.requests.CarReservationHandlingRequest;
import app.model.Questionnaire;

import com.sacoora.app.R;

public class CarReservedCardController extends CardViewControllerBase
{
    public CarReservedCardController(CardFragment fragment, CardViewModel model)
    {
        super(fragment, model);
    }

    @Override
    protected final void onBindItems(CardLayoutBuilder builder)
    {
        builder.buildScrollView((scrollView) -> {
            scrollView.addWidget(builder.buildSplitView((splitView) -> {
                // The name goes into slot 0 and the type into slot 1 of the split view.
                splitView.setItemView(CardWidgetTally.create(context, model, CardWidgetTallyMode.VEHICLE_NAME), 0);
                splitView.setItemView(CardWidgetTally.create(context, model, CardWidgetTallyMode.VEHICLE_TYPE), 1);
            }));

            scrollView.addWidget(CardWidgetReservationCountDown.create(context, model));
            scrollView.addWidget(CardWidgetLocation.create(context, model.getCar(), true));
            final CardWidgetButton openButton = CardWidgetButton.create(context);

            openButton.setDisplayMode(CardWidgetButton.DisplayMode.PRIMARY);
            openButton.setCaptionResource(R.string.card_car_reserved_open);

            openButton.setOnClickListener((view) -> {
                final Questionnaire questionnaire = model.getBeforeOpenQuestionnaire();
                // The reset runs before the controller stack is requested, so any card later bound
                // to this questionnaire sees it in its reset state.
                questionnaire.reset();

                // The open-car request is handed to requestControllerStack as a lambda rather than
                // sent here.
                requestControllerStack(CardViewModel.getDefaultControllers(), () -> new CarReservationHandlingRequest().openCar(model.getOpenModel(), false));
            });

            final CardWidgetButton endButton = CardWidgetButton.create(context);

            endButton.setCaption(textProvider.getText(R.string.card_car_reserved_end));
            endButton.setDisplayMode(CardWidgetButton.DisplayMode.ADVERSARY);

            endButton.setOnClickListener((view) -> {
                requestController(ReservationEndCardController.class);
            });

            // End is added to the split view before Open.
            scrollView.addWidget(builder.buildSplitView((splitView) -> {
                splitView.addWidget(endButton);
                splitView.addWidget(openButton);
            }));
        });
    }

    @Override
    public final void onDisable()
    {
        super.onDisable();
    }
}
