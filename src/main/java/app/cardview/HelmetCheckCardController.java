/*
 * Card asking how many helmets are present. The tapped tile is turned into a count, stored on the
 * after-open model, and the card closes. A count below two also opens the issue-handling card.
 */
package app.cardview;

import com.sacoora.app.R;

public class HelmetCheckCardController extends CardSplitViewController
{
    public HelmetCheckCardController(CardFragment fragment, CardViewModel model, CardControllerSequence group)
    {
        super(fragment, model, group);
    }

    @Override
    protected final void onBindItems(CardLayoutBuilder builder)
    {
        builder.addWidget(CardWidgetSpace.create(context));
        builder.addWidget(CardWidgetInfoText.create(context, textProvider.getText(R.string.card_helmet_check_info_text)));
        final CardWidgetTileButtons tileButtons = CardWidgetTileButtons.create(context);
        tileButtons.setListener((item) -> {
            final int count;

            // Tiles map to counts in reverse order, matching the icons set below: tile 0 gives 2,
            // tile 1 gives 1, and any other index gives 0. Tapping tile 2 stores 0 and opens issue
            // handling.
            switch (item)
            {
                case 0:
                    count = 2;
                    break;

                case 1:
                    count = 1;
                    break;

                default:
                    count = 0;
                    break;
            }

            model.getAfterOpenModel().helmetCount = count;
            dispatchClose();

            if (count < 2)
            {
                requestController(IssueHandlingCardController.class);
            }
        });

        tileButtons.setButtonIcon(R.drawable.icon_vehicle_helmet_check_selection_2, 0);
        tileButtons.setButtonIcon(R.drawable.icon_vehicle_helmet_check_selection_1, 1);
        tileButtons.setButtonIcon(R.drawable.icon_vehicle_helmet_check_selection_0, 2);
        builder.addWidget(tileButtons);
    }
}
