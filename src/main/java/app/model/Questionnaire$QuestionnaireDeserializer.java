package app.model;

import android.support.v4.content.c;

import com.google.gson.Gson;
import com.google.gson.internal.bind.d;
import com.google.gson.n;
import com.google.gson.o;

import java.lang.reflect.Type;

public class Questionnaire$QuestionnaireDeserializer implements n{
    @Override
    public final Object a(o json, Type typeOfT,
                             c context) {
        // A new Gson has no custom adapters registered.
        Gson gson = (new Gson());
        Questionnaire questionnaire = json == null ? null : (Questionnaire)gson.fromJson(
                new d(json), typeOfT);
        // Gives each question a reference back to its questionnaire, which Gson parsing alone does
        // not set.
        for(Questionnaire$Question question : questionnaire.getQuestions()) {
            question.questionnaire = questionnaire;
        }
        return questionnaire;
    }
}
