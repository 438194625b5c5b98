/*
 * Plain holder for one weather alert, with every field a public, mutable string set by the
 * constructor in the order type, level, description, content, publisher. toString lists the fields
 * for logs; string concatenation prints a null field as "null".
 */
package app.weather2;

/**
 * A weather alert of a city.
 */
public class AlertBean {
    public String type;
    public String level;
    public String description;
    public String content;
    public String publisher;

    public AlertBean(String type, String level, String description, String content,
            String publisher) {
        this.type = type;
        this.level = level;
        this.description = description;
        this.content = content;
        this.publisher = publisher;
    }

    @Override
    public String toString() {
        return "AlertBean{"
                + "type=" + type
                + ", level=" + level
                + ", description=" + description
                + ", content=" + content
                + ", publisher=" + publisher
                + "}";
    }
}
