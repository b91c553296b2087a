/*
 * Computes checksums of a file given by path: a CRC32 value and MD5 and SHA-1 digests. MD5 and
 * SHA-1 stream the file through a byte buffer into a MessageDigest and turn the result into hex
 * with toHexString. CRC32 instead reads through a CheckedInputStream. Failures are reported
 * differently: CRC32 and SHA-1 return null, while MD5 returns an empty string.
 */
package unnamed;

import android.annotation.SuppressLint;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

public class FileHashUtils {

    // CheckSum采用标准循环冗余校验(CRC)算法计算而来, 优点是计算速度快
    @SuppressLint("DefaultLocale")
    public static String computeCrc32Hex(String file) {
        CRC32 crc32 = new CRC32();
        FileInputStream fis = null;
        CheckedInputStream cis = null;
        try {
            fis = new FileInputStream(new File(file));
            // The stream updates crc32 on each read, so the value is only complete after the loop
            // has read to end of file; reading one byte at a time is slow on large files.
            cis = new CheckedInputStream(fis, crc32);
            // 必须要读取完成后再获取CRC32值
            while (cis.read() != -1) {
            }
            // Long.toHexString drops leading zeros and the result is upper-cased, so a value of
            // 0x0000ABCD gives "ABCD" rather than eight digits.
            return Long.toHexString(crc32.getValue()).toUpperCase();
        } catch (FileNotFoundException exception) {
            ThrowableExtension.printStackTrace(exception);
        } catch (IOException exception) {
            ThrowableExtension.printStackTrace(exception);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException exception) {
                    ThrowableExtension.printStackTrace(exception);
                }
            }
            if (cis != null) {
                try {
                    cis.close();
                } catch (IOException exception) {
                    ThrowableExtension.printStackTrace(exception);
                }
            }
        }
        // Reached when opening or reading the file threw an IOException.
        return null;
    }

    /**
     * 计算给定文件的 md5 校验和
     */
    public static String computeMd5(String file) {
        try {
            File f = new File(file);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            FileInputStream in = new FileInputStream(f);
            // The loop stops when read returns -1 at end of file; the digest then covers every
            // byte read.
            byte[] buffer = new byte[262144]; // 256K
            int read = 0;
            while ((read = in.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            try {
                in.close();
            } catch (Exception e) {
            }
            byte[] md5 = digest.digest();
            return toHexString(md5);
        } catch (Exception e) {
            // Any exception, including a missing file or an unavailable algorithm, yields ""
            // rather than null.
            return "";
        }
    }

    /**
     * 计算给定文件的 sha-1 校验和
     */
    public static String computeSha1(String inputFilePath) {
        try {
            File inputFile = new File(inputFilePath);
            FileInputStream fis = new FileInputStream(inputFile);
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            // A 10 MiB buffer is allocated on each call, so SHA-1 hashing needs that much heap per
            // call.
            byte[] bs = new byte[10 * 1024 * 1024];
            int len = 0;
            while ((len = fis.read(bs)) > 0) {
                sha1.update(bs, 0, len);
            }
            fis.close();
            return toHexString(sha1.digest());
        } catch (Exception e) {
            // Failures return null here, unlike computeMd5.
            return null;
        }
    }

    /**
     * 二进制转十六进制
     */
    public static String toHexString(byte[] md5) {
        StringBuffer sb = new StringBuffer(md5.length);
        for (int i = 0; i < md5.length; i++) {
            // Masking with 0xFF turns the signed byte into 0..255, so byte -1 gives "ff"; a single
            // digit such as "a" is padded to "0a". Output is lowercase with two characters per
            // byte, so a 16-byte MD5 gives 32 characters.
            String s = Integer.toHexString(0xFF & md5[i]);
            if (s.length() == 1) {
                sb.append("0");
                sb.append(s);
            } else {
                sb.append(s);
            }
        }
        return String.valueOf(sb);
    }

    /**
     * Prints the MD5 and SHA-1 of a fixed local path to standard output.
     */
    public static void main(String[] args) {
        System.out.println(computeMd5("/usr/workspace/TastyFood/bin/TastyFood.apk"));
        System.out.println(computeSha1("/usr/workspace/TastyFood/bin/TastyFood.apk"));
    }
}
