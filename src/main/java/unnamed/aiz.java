package unnamed;

/**
 * A mini program to share (the Umeng share SDK's mini-program media): a web page, which is also
 * the fallback for clients without mini programs, plus the program's user name and page path.
 */
public class aiz extends ajb {
    private String userName;
    private String path;

    public aiz(String url) {
        super(url);
    }

    /** Sets the mini program's user name. */
    public void c(String userName) {
        this.userName = userName;
    }

    /** Sets the page path inside the mini program. */
    public void d(String path) {
        this.path = path;
    }
}
