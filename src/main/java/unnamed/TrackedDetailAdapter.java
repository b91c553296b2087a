package unnamed;

/**
 * A list adapter kind whose refresh and load-more StoneListFragment reports to the message-centre
 * statistics (event 28), like SystemMessageAdapter. No list in the app is of this kind yet.
 */
public abstract class TrackedDetailAdapter<T> extends ObservableListAdapter<T> {
}
