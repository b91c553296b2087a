package unnamed;

/**
 * Server addresses and fixed values. The REST base is a setting: the system property
 * "privono.restBaseUrl" (or an assignment in a test) points it at a server; by default it is the
 * stand-in server on this machine. Every other address the app calls is derived from it.
 */
public class AppConstants {

    /** Base of every REST path; ends in "/". */
    public static String restBaseUrl = System.getProperty("privono.restBaseUrl", "http://127.0.0.1:8900/rest/");

    /** Key material for AesUtil (its first 16 bytes). */
    public static byte[] digitBytes = "0123456789012345".getBytes();

    /** Scheme, host and port of restBaseUrl, without a trailing "/". */
    public static String serverHost() {
        int end = restBaseUrl.indexOf('/', restBaseUrl.indexOf("://") + 3);
        return end < 0 ? restBaseUrl : restBaseUrl.substring(0, end);
    }
}
