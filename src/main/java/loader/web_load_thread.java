/*
 * Background loader thread. It downloads data.zip and unpacks it when data is missing, then always
 * downloads client.apk, and it tracks progress in MainActivity.loadStep. Success hides the panel
 * and starts installation on the UI thread. Any IOException ends the sequence with an error toast.
 */
package loader;

import android.os.Environment;
import android.widget.Toast;

import download.Downloader;

import java.io.File;
import java.io.IOException;

import ru.gardaro.momentlauncher.MainActivity;
import ru.gardaro.superpuper.R;

public class web_load_thread extends Thread {

    private final MainActivity activity;

    public web_load_thread(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String url = activity.getString(R.string.load_url);
        try {
            if (!activity.hasWhiterpData()) {
                // Steps run 1 for data, 2 for the apk and 3 for done, written from this background
                // thread.
                MainActivity.loadStep = 1;
                Downloader.download(url + "data.zip", new File(Environment.getExternalStorageDirectory(), "Whiterp/data.zip"));
                LoaderState.unzipResult = activity.unzip_D();
            }
            MainActivity.loadStep = 2;
            Downloader.download(url + "client.apk", new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "client.apk"));
            MainActivity.loadStep = 3;
            // View changes and starting an activity must happen on the main thread, hence
            // runOnUiThread.
            activity.runOnUiThread(() -> {
                activity.setLoadFragmentVisible(false);
                activity.installClientApk();
            });
        } catch (IOException e) {
            activity.runOnUiThread(() -> {
                activity.setLoadFragmentVisible(false);
                Toast.makeText(activity, "Ошибка загрузки: " + e.getMessage(), Toast.LENGTH_LONG).show();
            });
        }
    }
}
