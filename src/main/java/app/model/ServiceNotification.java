/*
 * Read-only holder of four strings; there are no setters or constructor arguments, so values come
 * only from deserialization, and a missing key makes its getter return null.
 */
package app.model;

import java.io.Serializable;

/**
 * A message from the service shown in a dialog, filled by Gson from the notification JSON.
 */
public class ServiceNotification implements Serializable {

    private String title;
    private String message;
    private String imageUrl;
    private String link;

    public final String getTitle() {
        return title;
    }

    public final String getMessage() {
        return message;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final String getLink() {
        return link;
    }
}
