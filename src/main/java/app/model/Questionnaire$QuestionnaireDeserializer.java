package app.model;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.internal.bind.JsonTreeReader;

import java.lang.reflect.Type;

public class Questionnaire$QuestionnaireDeserializer implements JsonDeserializer<Questionnaire>{
    @Override
    public final Questionnaire deserialize(JsonElement json, Type typeOfT,
                             JsonDeserializationContext context) {
        // A new Gson has no custom adapters registered.
        Gson gson = (new Gson());
        Questionnaire questionnaire = json == null ? null : (Questionnaire)gson.fromJson(
                new JsonTreeReader(json), typeOfT);
        // Gives each question a reference back to its questionnaire, which Gson parsing alone does
        // not set.
        for(Questionnaire.Question question : questionnaire.getQuestions()) {
            question.questionnaire = questionnaire;
        }
        return questionnaire;
    }
}
