/*
 * Single-method interface, so a lambda can supply the unregister action.
 */
package app.callbacks;

public interface Unregisterable {
    void unregister();
}
