/*
 * Stores three strings given to the constructor and exposes forename and surname through getters;
 * there are no setters, so the values change only through deserialization.
 */
package app.model;

import java.io.Serializable;

/**
 * Name and mail of an account holder, read by Gson from the top-level account JSON.
 */
public class Person implements Serializable {

    private String forename;
    private String surname;
    private String mail;

    public Person(String forename, String surname, String mail) {
        this.forename = forename;
        this.surname = surname;
        this.mail = mail;
    }

    public final String getForename() {
        return forename;
    }

    public final String getSurname() {
        return surname;
    }
}
