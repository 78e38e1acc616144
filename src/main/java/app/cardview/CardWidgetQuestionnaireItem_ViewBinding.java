/*
 * Assigns CardWidgetQuestionnaireItem's question caption and answer switch from the source view by
 * ID, failing if either is missing or of the wrong type, and clears both on unbind.
 */
package app.cardview;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sacoora.app.R;

public class CardWidgetQuestionnaireItem_ViewBinding implements Unbinder {

  private CardWidgetQuestionnaireItem target;


  public CardWidgetQuestionnaireItem_ViewBinding(CardWidgetQuestionnaireItem target, View source) {
    this.target = target;

    target.captionQuestion = Utils.findRequiredViewAsType(source, R.id.caption_question, "field 'captionQuestion'", TextView.class);
    target.inputAnswer = Utils.findRequiredViewAsType(source, R.id.input_answer, "field 'inputAnswer'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    CardWidgetQuestionnaireItem target = this.target;
    // The target is cleared before the fields, so calling unbind twice throws instead of silently
    // repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.captionQuestion = null;
    target.inputAnswer = null;
  }

}
