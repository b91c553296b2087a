package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.util.List;

public final class IoUtils {

    public static final String CRLF = "\r\n";

    private IoUtils() {
    }

    public static void closeQuietly(Closeable base) {

        if (base != null) {
            try {
                base.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Quietly disconnect {@code connection}, ignoring any exceptions it throws.
     */
    public static void disconnectQuietly(HttpURLConnection connection) {

        if (connection != null) {
            try {
                connection.disconnect();
            } catch (Exception e) {
            }
        }
    }

    public static void closeQuietly(Socket socket) {

        if (socket != null) {
            try {
                socket.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Copies all of the bytes from {@code in} to {@code out}. Neither stream is
     * closed.
     */
    public static void copy(InputStream in, OutputStream out, byte[] buf) throws IOException {

        int read;

        while ((read = in.read(buf)) >= 0) {
            out.write(buf, 0, read);
        }
    }

    public static boolean isAbsoluteUrl(String url) {

        char c;
        // Look for ':' preceded by scheme characters, but bail if we hit
        // another scheme
        // terminator (/, ?, or #) before the colon.
        for (int i = 0, max = url.length(); i < max; i++) {
            switch ((c = url.charAt(i))) {
                case '#':
                case '/':
                case '?':
                    return false;
                case ':':
                    return true;
            }
        }

        return false;
    }

    public static boolean isDefaultPort(String scheme, int port) {

        if ((port == 80 && scheme.equals("http"))
                || (port == 443 && scheme.equals("https"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Appends {@code query} to {@code url}, leaving out the parameters that
     * start with any of {@code names}. Returns true if the resulting length
     * differs from the length of {@code query}.
     */
    public static boolean appendQueryExcluding(StringBuilder url, String query, List<String> names) {

        if (!names.isEmpty()) {
            // Parse the query, filtering out any params with names in
            // {@code names}.
            int currentKeyStart = -1;
            for (; ; ) {
                boolean exclude = true;
                for (int j = 0, size = names.size(); j < size; j++) {
                    String name = names.get(j);
                    if (query.regionMatches(currentKeyStart + 1, name, 0, name.length())) {
                        exclude = false;
                        break;
                    }
                }

                int currentKeyEnd = query.indexOf('&', currentKeyStart + 1);

                if (exclude) {
                    // Keep the leading '&' unless nothing has been appended yet
                    int segmentStart = url.length() > 0 ? currentKeyStart : currentKeyStart + 1;
                    url.append(query, segmentStart, currentKeyEnd >= 0 ? currentKeyEnd : query.length());
                }

                // Prepare for the next iteration
                if (currentKeyEnd < 0) {
                    break;
                }
                currentKeyStart = currentKeyEnd;
            }
        } else {
            // Simple path; just append the query as-is.
            url.append(query);
        }

        return url.length() != query.length();
    }
}
