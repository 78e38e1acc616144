package app.cardview;

import com.sacoora.app.R;

import java.util.List;

/**
 * Shows the questionnaire one question at a time on the confirm button and enables it once every
 * question is answered.
 */
public class CardQuestionnaireController extends CardSplitViewController implements CardRefreshListener {
    List<CardWidgetQuestionnaireItem> questionItems;
    CardWidgetButton confirmButton;


    public CardQuestionnaireController(CardFragment fragment, CardViewModel model, CardControllerSequence sequence) {
        super(fragment, model, sequence);
    }

    @Override
    public final void onRefresh() {
        // Check state
        if (confirmButton == null || questionItems == null) {
            return;
        }

        // Show the first question that is not answered yet
        boolean allAnswered = true;
        for (CardWidgetQuestionnaireItem questionItem : questionItems) {
            if (!questionItem.isAnswered()) {
                allAnswered = false;
                confirmButton.setCaption(questionItem.getQuestionText());
                break;
            }
        }

        // Questionnaire is finished
        if (allAnswered) {
            confirmButton.setCaption(this.textProvider.getText(R.string.card_reservation_begin_button_confirm));
        }

        // Enable only when all questions are answered
        confirmButton.setEnabled(allAnswered);
    }

    @Override
    protected final void onBindItems(CardLayoutBuilder builder) {
        // Add spacing
        builder.addWidget(new CardWidgetSpace(this.context));

        // Add scroll view
        builder.buildScrollView(ScrollContentBinder.create(this));

        // Refresh state
        onRefresh();
    }

    @Override
    public final void onDisable() {
        super.onDisable();

        // Deconstruct
        this.confirmButton = null;
        this.questionItems = null;
    }

    @Override
    public final boolean canSkip() {
        // Skipped only when the questionnaire has no questions.
        return this.model.getAfterOpenQuestionnaire().getQuestions().size() == 0;
    }
}
