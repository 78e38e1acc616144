/*
 * Fills the questionnaire scroll view with one item widget per question of the after-open
 * questionnaire, followed by a confirm button. It also stores the items and the button on the
 * controller, which onRefresh reads to set the button's caption and enabled state.
 */
package app.cardview;

import app.model.Questionnaire;

import java.util.ArrayList;

final class ScrollContentBinder implements ScrollViewCallback {
    private final CardQuestionnaireController controller;


    private ScrollContentBinder(CardQuestionnaireController controller) {
        this.controller = controller;
    }

    // -----

    public static ScrollViewCallback create(CardQuestionnaireController controller) {
        return new ScrollContentBinder(controller);
    }

    // -----

    @Override
    public final void bindScrollView(CardWidgetScrollView widget) {
        Questionnaire questionnaire = this.controller.model.getAfterOpenQuestionnaire();

        // Add questionnaire items to scroll view; add them also to separate list for updates
        controller.questionItems = new ArrayList<>();
        for (Questionnaire.Question question : questionnaire.getQuestions()) {
            CardWidgetQuestionnaireItem item = CardWidgetQuestionnaireItem.create(this.controller.context, question, controller);
            widget.addWidget(item);
            controller.questionItems.add(item);
        }

        // Add confirm button
        controller.confirmButton = CardWidgetButton.create(this.controller.context);
        controller.confirmButton.setOnClickListener(QuestionnaireButtonClickListener.create(this.controller));
        widget.addWidget(controller.confirmButton);
    }
}
