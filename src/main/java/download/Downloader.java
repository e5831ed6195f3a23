/*
 * Copies an HTTP response body into a file, using the shared connection factory and 8 KB chunks.
 */
package download;

import component.ComponentHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class Downloader {

    public static void download(String url, File file) throws IOException {
        HttpURLConnection connection = ComponentHolder.Holder.INSTANCE.getConnectionComponent().create(url);
        // The mkdirs result is ignored; a directory that can't be made surfaces as
        // FileNotFoundException when the output opens.
        file.getParentFile().mkdirs();
        // getInputStream runs before the file opens, so an HTTP error throws before the target is
        // created or truncated.
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
        }
    }
}
