/*
 * Builds HttpURLConnections for URLs and applies the read and connect timeouts that a Creator
 * takes from its Configuration.
 */
package connection;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class Connection {

    public static class Configuration {
        /**
         * Both timeouts are milliseconds, as HttpURLConnection expects, and zero means wait
         * without limit.
         */
        public int readTimeout;
        public int connectTimeout;
    }

    public static class Creator {

        private final Configuration configuration;

        public Creator(Configuration configuration) {
            this.configuration = configuration;
        }

        /**
         * Only prepares the connection; network traffic starts when the caller asks for input. A
         * non-HTTP URL fails the cast, and a malformed one throws.
         */
        public HttpURLConnection create(String url) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setReadTimeout(configuration.readTimeout);
            connection.setConnectTimeout(configuration.connectTimeout);
            return connection;
        }
    }
}
