/*
 * Provides DES-CBC encryption and decryption with Base64 text, hex and Base64 conversions, and
 * construction of a signed request URL. desEncrypt and desDecrypt reverse each other only when
 * both get the same key string. buildSignedUrl overwrites the static lastSign on every call.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class CryptoUtil {
    private static String lastSign;

    @SuppressLint("TrulyRandom")
    public static String desEncrypt(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        DESKeySpec dks = new DESKeySpec(key.getBytes("UTF-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = keyFactory.generateSecret(dks);
        IvParameterSpec param = new IvParameterSpec(key.getBytes("UTF-8"));
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, param);
        byte[] encodeBytes = text.getBytes("UTF-8");
        byte[] encryptedData = cipher.doFinal(encodeBytes);
        String encryptedText = base64Encode(encryptedData);
        return encryptedText;
    }

    /**
     * Reverses desEncrypt: it Base64-decodes the text, then decrypts using the same key-as-IV
     * setup. A wrong key usually ends in a padding exception from doFinal.
     */
    public static String desDecrypt(String text, String key) throws Exception {
        byte[] encryptedText = base64Decode(text);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        DESKeySpec dks = new DESKeySpec(key.getBytes("UTF-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = keyFactory.generateSecret(dks);
        IvParameterSpec param = new IvParameterSpec(key.getBytes("UTF-8"));
        cipher.init(Cipher.DECRYPT_MODE, secretKey, param);
        byte[] rawData = cipher.doFinal(encryptedText);
        String raw = new String(rawData);
        return raw;
    }

    /**
     * Reads two hex digits per byte, so "0aff" gives {0x0a, (byte) 0xff}. An odd length drops the
     * last digit because length / 2 rounds down, and a non-hex pair throws NumberFormatException.
     */
    public static byte[] hexToBytes(String hex) {
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            String bit = hex.substring(2 * i, 2 * i + 2);
            result[i] = (byte) Integer.parseInt(bit, 16);
        }
        return result;
    }

    public static String bytesToHex(byte[] data) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xFF maps negative bytes to 0–255, and the padding below keeps two
            // digits per byte, so {10, -1} gives "0aff".
            String hex = Integer.toHexString(0xFF & data[i]);
            if (hex.length() < 2) {
                hex = "0" + hex;
            }
            buf.append(hex);
        }
        String result = buf.toString();
        return result;
    }

    public static String base64Encode(final byte[] bytes) {
        // Base64.DEFAULT inserts line breaks, so the returned text ends with a newline.
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    public static byte[] base64Decode(String base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }

    // Appends sign, timestamp and nonce query parameters to the url
    public static String buildSignedUrl(String url) {
        // The timestamp and nonce used to compute the signature are the same values appended below
        // as the times and random parameters.
        SignGenerator generator = new SignGenerator();
        long times = System.currentTimeMillis();
        String salt = generator.getSalt("YOUR_APP_ID");
        String nonce = UUID.randomUUID().toString();
        lastSign = generator.generateSign("YOUR_APP_ID", salt, nonce, times);
        StringBuilder fullUrl = new StringBuilder(url);
        // Chooses & when a query already exists, so the existing parameters are kept.
        if (url.contains("?")) {
            fullUrl.append("&sign=");
        } else {
            fullUrl.append("?sign=");
        }
        fullUrl.append(lastSign).append("&times=").append(String.valueOf(times))
                .append("&random=").append(nonce);
        return fullUrl.toString();
    }
}
