package unnamed;

/**
 * Names of intent extras.
 */
public class IntentKeys {

    /** The rate text handed on with the invest result. */
    public static final String EXTRA_RATE = "_RATE";
}
