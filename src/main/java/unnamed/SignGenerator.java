package unnamed;

/**
 * Signs a request: the sign is the MD5 of the app id, its salt, the nonce and the time.
 */
public class SignGenerator {

    /** The salt of an app id: the MD5 of the id. */
    public String getSalt(String appId) {
        return FileUploader.md5(appId);
    }

    public String generateSign(String appId, String salt, String nonce, long times) {
        return FileUploader.md5(appId + salt + nonce + times);
    }
}
