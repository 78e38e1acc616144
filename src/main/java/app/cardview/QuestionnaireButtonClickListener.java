/*
 * Click handler for the questionnaire confirm button; it calls dispatchClose, which advances the
 * host sequence when a host is present.
 */
package app.cardview;

import android.view.View;

final class QuestionnaireButtonClickListener implements View.OnClickListener {
    private final CardQuestionnaireController controller;


    private QuestionnaireButtonClickListener(CardQuestionnaireController controller) {
        this.controller = controller;
    }

    // -----

    public static View.OnClickListener create(CardQuestionnaireController controller) {
        return new QuestionnaireButtonClickListener(controller);
    }

    // -----

    @Override
    public final void onClick(View v) {
        // onRefresh keeps the button disabled until every question is answered.
        this.controller.dispatchClose();
    }
}
