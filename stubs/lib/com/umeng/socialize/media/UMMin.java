package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK's mini-program media (UMMin): a web page, which is also the
 * fallback for clients without mini programs, plus the program's user name and page path. With no
 * share service nothing reads them.
 */
public class UMMin extends UMWeb {
    private String userName;
    private String path;

    public UMMin(String url) {
        super(url);
    }

    /** Sets the mini program's user name. */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /** Sets the page path inside the mini program. */
    public void setPath(String path) {
        this.path = path;
    }
}
