/*
 * Encrypts a string with AES in CBC mode with PKCS7 padding and returns the ciphertext as Base64
 * text. The key comes from AppConstants.digitBytes and the IV is a fixed string literal, so the
 * same message always gives the same output.
 */
package unnamed;

import com.luki.x.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
    public static String encrypt(String message) throws Exception {
        SecretKeySpec secretKey = buildKey();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(("0102030405060708").getBytes()));
        byte[] bytes = cipher.doFinal(message.getBytes());
        return Base64.encodeToString(bytes, 0);
    }

    private static SecretKeySpec buildKey() throws Exception {
        byte[] origin = AppConstants.digitBytes;
        // The key is always 16 bytes (AES-128). If digitBytes is shorter, the rest stay zero. If
        // it is longer, only its first 16 bytes are copied.
        byte[] keys = new byte[16];
        for (int i = 0; i < origin.length; i++) {
            if (i >= keys.length) {
                break;
            }
            keys[i] = origin[i];
        }
        return new SecretKeySpec(keys, "AES");
    }
}
