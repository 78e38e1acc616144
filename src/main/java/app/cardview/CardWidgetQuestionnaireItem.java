/*
 * Shows one yes/no question as a switch and writes the answer into the questionnaire's shared
 * form. create binds the views, sets the caption and derives the initial switch state from the
 * stored form value or the question's default. onCheckedChanged then stores the yes or no value
 * under the question's ID and asks the refresh listener to redraw.
 */
package app.cardview;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.model.Questionnaire;
import app.model.Questionnaire.Form;
import app.model.Questionnaire.Question;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sacoora.app.R;

public class CardWidgetQuestionnaireItem extends FrameLayout implements
    CompoundButton.OnCheckedChangeListener,
    CardActionListener {

    @BindView(R.id.caption_question) protected TextView captionQuestion;

    @BindView(R.id.input_answer) protected SwitchCompat inputAnswer;

    private CardRefreshListener refreshListener;
    private Question question;


    public CardWidgetQuestionnaireItem(Context context) {
        this(context, null);
    }

    public CardWidgetQuestionnaireItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static CardWidgetQuestionnaireItem create(Context context, Question question, CardRefreshListener listener) {
        final CardWidgetQuestionnaireItem w =
                (CardWidgetQuestionnaireItem) LayoutInflater.from(context).inflate(R.layout.card_widget_questionnaire_item, null);
        w.question = question;
        w.refreshListener = listener;
        ButterKnife.bind(w);

        w.captionQuestion.setText(question.getText());
        final Questionnaire questionnaire = question.getQuestionnaire();
        w.inputAnswer.setTextOff("");
        w.inputAnswer.setTextOn("");
        // The listener is attached before setChecked, so an initial yes state fires
        // onCheckedChanged and writes that value straight into the form.
        w.inputAnswer.setOnCheckedChangeListener(w);
        Object formValue = questionnaire.getForm().get(question.getId());
        if (formValue == null) formValue = question.getDefaultAnswer();
        // Only the yes value turns the switch on; the no value or anything else leaves it off.
        w.inputAnswer.setChecked(questionnaire.getYesValue().equals(formValue));
        return w;
    }

    @Override
    public final void onStop() {

    }

    @Override
    public final void onStart() {

    }

    public final boolean isAnswered() {
        final Questionnaire questionnaire = question.getQuestionnaire();
        // An answer equal to the questionnaire's default counts as answered whatever the switch
        // shows; otherwise the value the switch represents must match the answer.
        if (questionnaire.getDefaultValue().equals(question.getAnswer())) return true;
        return (inputAnswer.isChecked() ? questionnaire.getYesValue() : questionnaire.getNoValue()).equals(question.getAnswer());
    }

    public final String getQuestionText() {
        final String text = question.getCustomText();
        // TextUtils.isEmpty treats null and "" alike, so either falls back to the questionnaire's
        // default text.
        return android.text.TextUtils.isEmpty(text)
                ? question.getQuestionnaire().getDefaultText()
                : text;
    }

    @Override
    public void onCheckedChanged(CompoundButton b, boolean checked) {
        getQuestionText();
        // Without a refresh listener the toggle is shown but not stored in the form.
        if (refreshListener != null) {
            final Form form = question.getQuestionnaire().getForm();
            final Questionnaire questionnaire = question.getQuestionnaire();
            final Integer newValue = inputAnswer.isChecked() ? questionnaire.getYesValue() : questionnaire.getNoValue();
            form.put(question.getId(), newValue);
            isAnswered();
            refreshListener.onRefresh();
        }
    }

}
