/*
 * Mutable holder for one on/off flag that several objects can change through a shared reference.
 */
package unnamed;

public class ToggleState {
    public boolean enabled;
}
