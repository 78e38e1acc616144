/*
 * Holds the question list and the yes, no and default values read from JSON, plus a Form of
 * answers that Gson never reads or writes because it is transient. QuestionnaireDeserializer
 * parses the JSON with a plain Gson and then links every Question back to its owner, which
 * Question.getQuestionnaire depends on. Answers are put into the one Form object, so every holder
 * of getForm sees the same answers.
 */
package app.model;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.internal.bind.JsonTreeReader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Yes/no questions read with Gson from a JSON string resource. The answers given are kept in the
 * form, by question id.
 */
public class Questionnaire {

    /**
     * Stays an empty list when the JSON has no questions key, since Gson leaves fields it does not
     * find at their initial values.
     */
    private List<Question> questions = new ArrayList<>();
    /**
     * Boxed, so a value missing from the JSON stays null.
     */
    private Integer yesValue;
    private Integer noValue;
    private Integer defaultValue;
    private String defaultText;
    /**
     * Gson skips transient fields; because the class has a no-argument constructor, Gson calls it
     * and this initializer still gives a parsed questionnaire an empty form.
     */
    private transient Form form = new Form();

    public final List<Question> getQuestions() {
        return questions;
    }

    public final Form getForm() {
        return form;
    }

    public final Integer getYesValue() {
        return yesValue;
    }

    public final Integer getNoValue() {
        return noValue;
    }

    public final Integer getDefaultValue() {
        return defaultValue;
    }

    public final String getDefaultText() {
        return defaultText;
    }

    /**
     * Drops the answers given so far; the form stays the same object.
     */
    public final void reset() {
        form.clear();
    }

    /**
     * Answers given so far: question id to the yes or no value.
     */
    public static class Form extends HashMap<String, Object> {
    }

    /**
     * One question. answer is the value that lets the user go on (the default value accepts any);
     * customText is shown when it is not given.
     */
    public static class Question {

        /**
         * Transient, so Gson neither fills nor follows it; without that, serializing would recurse
         * between question and questionnaire without end.
         */
        transient Questionnaire questionnaire;
        private String id;
        private String text;
        private Integer defaultAnswer;
        private Integer answer;
        private String customText;

        public final Questionnaire getQuestionnaire() {
            return questionnaire;
        }

        public final String getId() {
            return id;
        }

        public final String getText() {
            return text;
        }

        public final Object getDefaultAnswer() {
            return defaultAnswer;
        }

        public final Integer getAnswer() {
            return answer;
        }

        public final String getCustomText() {
            return customText;
        }
    }

    /**
     * Registered for Questionnaire on the Gson that reads the questionnaires.
     */
    public static class QuestionnaireDeserializer implements JsonDeserializer<Questionnaire>{
        @Override
        public final Questionnaire deserialize(JsonElement json, Type typeOfT,
                                 JsonDeserializationContext context) {
            // A new Gson has no custom adapters registered.
            Gson gson = new Gson();
            // Parsing through a separate Gson instead of the context avoids calling this
            // deserializer again for the same type; JsonTreeReader lets Gson read the already
            // parsed element tree.
            Questionnaire questionnaire = json == null ? null : gson.fromJson(
                    new JsonTreeReader(json), typeOfT);
            // Gives each question a reference back to its questionnaire, which Gson parsing alone does
            // not set.
            for(Questionnaire.Question question : questionnaire.getQuestions()) {
                // Example: a questionnaire with three questions ends with all three pointing at
                // the object returned below.
                question.questionnaire = questionnaire;
            }
            return questionnaire;
        }
    }
}
