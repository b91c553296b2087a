package unnamed;

/**
 * Events about projects, posted on the EventBus.
 */
public class ProjectEvents {

    /** The user has subscribed to the sale reminder of a project. */
    public static class Subscribed {
    }
}
