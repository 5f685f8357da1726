/* Stand-in for the maker's palio.application library (not available): written from its callers. */
package palio.application.util;

/**
 * The texts of the actions ActionBuilder makes for one kind of objects, by key: "create", "edit", "delete"
 * (names), "create-description", "edit-description", "delete-description", "delete-confirm" (the question).
 */
public interface ActionLocale {
    String getText(String key);
}
