package unnamed;

/**
 * The main-thread scheduler (brg.a()) under its plain name.
 */
public class AndroidSchedulers {

    public static bqw mainThread() {
        return brg.a();
    }
}
