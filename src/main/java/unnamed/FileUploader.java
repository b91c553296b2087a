/*
 * Posts one image as a single-part multipart/form-data request to the host from
 * AppConstants.serverHost(), and hashes strings to MD5 hex. The two upload methods build the same
 * body: a delimiter line, a part header, a blank line, the raw file bytes, CRLF, then the closing
 * delimiter. They return the response text on HTTP 200, the status code as text for other codes,
 * or "101" when any exception is thrown. The static lineEnd, boundaryPrefix and boundary fields
 * are shared, so every uploadAvatar call in a process uses the same boundary.
 */
package unnamed;

import com.luki.x.XLog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class FileUploader {
    /**
     * Multipart lines must be separated by CRLF, not a bare newline.
     */
    private static String lineEnd = "\r\n";
    private static String boundaryPrefix = "--";
    /**
     * This is fixed once, at class initialization, from the clock. uploadAvatarWithSession makes
     * its own boundary instead.
     */
    private static String boundary = System.currentTimeMillis() + "";

    /**
     * Demo entry point that uploads a local file and prints the returned string; the caller keeps
     * ownership of the stream.
     */
    public static void main(String[] args) throws IOException {
        FileInputStream fileInputStream = new FileInputStream(new File("C:/Users/alex/Desktop/mine_user_avatar.png"));
        System.out.println(FileUploader.uploadAvatar("VEtfMjAxNTA0MDIxMjIyNTdfN180MzE0OTE=", "alex_avatar.png", fileInputStream));
    }

    /**
     * Reads inputStream to its end but does not close it. On HTTP 200, the response lines are
     * joined with their line breaks removed.
     */
    public static String uploadAvatar(String token, String avatarName, InputStream inputStream) {
        HttpURLConnection connection = null;
        DataOutputStream ds = null;
        try {
            // URL-encoding keeps characters such as '=', '+' or '/' in the token intact inside the
            // query string.
            String url = "/rest/user/updateUserAvatar?token=" + URLEncoder.encode(token, "UTF-8");
            url = AppConstants.serverHost() + url;
            XLog.d("Upload", url);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");
            // The header boundary must match the delimiters written into the body below, or the
            // server cannot split the parts.
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            // Multipart body: opening boundary, part header, file content, closing boundary
            ds = new DataOutputStream(connection.getOutputStream());
            ds.writeBytes(boundaryPrefix + boundary + lineEnd);
            ds.write(("Content-Disposition: form-data; name=\"file\"; fileName=\"" + avatarName + "\"" + lineEnd).getBytes("UTF-8"));
            // This blank line ends the part headers, and the file bytes follow immediately.
            ds.writeBytes(lineEnd);
            byte[] temp = new byte[1024];
            int length;
            // Copies in 1024-byte chunks until read returns -1 (or 0).
            while ((length = inputStream.read(temp)) > 0) {
                ds.write(temp, 0, length);
            }
            ds.writeBytes(lineEnd);
            // The trailing "--" after the boundary marks the end of the whole body.
            ds.writeBytes(boundaryPrefix + boundary + boundaryPrefix + lineEnd);
            ds.flush();
            // This sends the request and blocks until the status line arrives.
            int res = connection.getResponseCode();
            String result;
            if (res == 200) {
                InputStream input = connection.getInputStream();
                InputStreamReader reader = new InputStreamReader(input, "utf-8");
                BufferedReader bufferedReader = new BufferedReader(reader);
                StringBuilder sbder = new StringBuilder();
                String line;
                // readLine drops line terminators, so a body of "a\nb" comes back as "ab".
                while ((line = bufferedReader.readLine()) != null) {
                    sbder.append(line);
                }
                result = sbder.toString();
                input.close();
            } else {
                result = String.valueOf(connection.getResponseCode());
            }
            ds.close();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            // "101" is not an HTTP status code, which lets callers tell a local failure from a
            // server reply.
            return "101";
        } finally {
            // Runs on both the success and exception paths, releasing the stream and
            // disconnecting.
            IoUtils.closeQuietly(ds);
            IoUtils.disconnectQuietly(connection);
        }
    }

    /**
     * Trims before hashing, so " abc " and "abc" give the same digest. It uses UTF-8 bytes,
     * falling back to the platform charset, and returns null if MD5 is unavailable.
     */
    public static String md5(String s) {
        String md5 = s.trim();
        byte[] bs;
        try {
            bs = md5.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            bs = md5.getBytes();
        }
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        byte[] digestBytes = messageDigest.digest(bs);
        return toHex(digestBytes);
    }

    /**
     * Each byte is masked to 0..255 and written as two lowercase hex digits. For example, -1 gives
     * 255, which becomes "ff", and 10 gives "a", which is padded to "0a".
     */
    public static String toHex(byte[] digesta) {
        if (digesta == null)
            return null;
        StringBuffer stringBuffer = new StringBuffer(digesta.length * 2);
        for (int i = 0; i < digesta.length; i++) {
            int x = digesta[i] & 0xff;
            if (x < 16)
                stringBuffer.append("0");
            stringBuffer.append(Integer.toString(x, 16));
        }
        return stringBuffer.toString();
    }

    /**
     * The session string is appended to the query unencoded. fileSize reaches the server only in
     * the Session-Param header, as "0|" plus the size. Only the first response line is returned,
     * and inputStream is closed here.
     */
    public static String uploadAvatarWithSession(String session, InputStream inputStream, String fileNameString, long fileSize) {
        // A random UUID with its dashes removed gives a fresh 32-character boundary for each call.
        String BOUNDARY = UUID.randomUUID().toString().replace("-", "").trim();
        DataOutputStream outStream = null;
        try {
            URL url = new URL(AppConstants.serverHost() + "/payment/upload/avatar/uploadAvatar.htm?" + session);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Session-Param", "0|" + fileSize);
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
            outStream = new DataOutputStream(conn.getOutputStream());
            // Text before the first delimiter is preamble, which multipart parsers skip.
            outStream.writeBytes(lineEnd);
            outStream.writeBytes(boundaryPrefix + BOUNDARY + lineEnd);
            outStream.write(("Content-Disposition: form-data; name=\"file\"; filename=\"" + fileNameString + "\"" + lineEnd).getBytes("UTF-8"));
            outStream.writeBytes(lineEnd);
            int bytesRead;
            int bytesAvailable;
            int bufferSize;
            byte[] buffer;
            // Math.min(Integer.MAX_VALUE, 16384) is always 16384, so every chunk buffer is 16 KB.
            int maxBufferSize = 16 * 1024;
            bytesAvailable = Integer.MAX_VALUE;
            bufferSize = Math.min(bytesAvailable, maxBufferSize);
            buffer = new byte[bufferSize];
            bytesRead = inputStream.read(buffer);
            while (bytesRead != -1) {
                outStream.write(buffer, 0, bytesRead);
                bytesAvailable = Integer.MAX_VALUE;
                bufferSize = Math.min(bytesAvailable, maxBufferSize);
                buffer = new byte[bufferSize];
                bytesRead = inputStream.read(buffer);
            }
            inputStream.close();
            outStream.writeBytes(lineEnd);
            outStream.writeBytes(boundaryPrefix + BOUNDARY + boundaryPrefix + lineEnd);
            outStream.flush();
            int res = conn.getResponseCode();
            String result;
            InputStream in;
            if (res == 200) {
                in = conn.getInputStream();
                InputStreamReader isReader = new InputStreamReader(in, "utf-8");
                BufferedReader bufReader = new BufferedReader(isReader);
                // Only the first line of a multi-line response is kept.
                result = bufReader.readLine();
                in.close();
            } else {
                result = String.valueOf(conn.getResponseCode());
            }
            outStream.close();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return "101";
        } finally {
            // The caller's inputStream is closed even when the upload fails.
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(outStream);
        }
    }}
