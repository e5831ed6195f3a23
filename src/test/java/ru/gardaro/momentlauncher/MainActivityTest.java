/*
 * Robolectric tests drive MainActivity through the launcher flow. The first test grants storage
 * permission and expects a failed download, then reloads against a local HTTP server. It then
 * presses the install button first without and then with OBB files. A second test checks the
 * snackbar shown when permission is denied. Field initializers build a fresh activity for each
 * test.
 */
package ru.gardaro.momentlauncher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;

import loader.LoaderState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import ru.gardaro.superpuper.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    private View panel = activity.findViewById(R.id.load_fragment);

    /**
     * Polls up to 500 times at 20 ms, about 10 seconds, until the panel leaves VISIBLE. Idling the
     * main looper lets runOnUiThread work posted by the loader run. The final assert then requires
     * INVISIBLE.
     */
    private void waitForPanel() throws InterruptedException {
        for (int i = 0; i < 500 && panel.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.INVISIBLE, panel.getVisibility());
    }

    @Test
    public void startFailReloadInstall() throws Exception {
        // Expects the result recorded while the activity was set up, before any download.
        assertEquals("no archive", LoaderState.unzipResult);
        assertEquals(200, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Granting request code 200 is expected to start the loader. The local server isn't
        // running yet, so the download should fail with the IOException toast.
        activity.onRequestPermissionsResult(200, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
        waitForPanel();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Ошибка загрузки: "));

        File storage = Environment.getExternalStorageDirectory();
        new File(storage, "Whiterp/stale").createNewFile();
        byte[] zip = getClass().getResourceAsStream("/data.zip").readAllBytes();
        // Every path returns the same zip bytes, so both data.zip and client.apk receive this
        // archive; that is why the apk length is compared with zip.length.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, zip.length);
            exchange.getResponseBody().write(zip);
            exchange.close();
        });
        server.start();
        // This click is expected to take the wipe-and-download path, which removes the stale file.
        activity.findViewById(R.id.imageView5).performClick();
        waitForPanel();
        // A delay of zero stops the server at once, without waiting for open exchanges.
        server.stop(0);
        assertFalse(new File(storage, "Whiterp/stale").exists());
        assertTrue(activity.hasWhiterpData());
        // The fixture archive should unpack six entries, and data.zip should be deleted
        // afterwards.
        assertEquals("unpacked 6 entries", LoaderState.unzipResult);
        assertFalse(new File(storage, "Whiterp/data.zip").exists());
        assertEquals(zip.length, new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "client.apk").length());
        // Installation is expected to use a content URI for the downloaded apk.
        assertEquals("content://ru.sample_dev.superpuper.provider/downloads/client.apk", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.imageView6).performClick();
        // With no OBB files yet, the first click should only show the alert.
        assertTrue(MainActivity.alertDialog.isShowing());
        File obb = new File(storage, "Android/obb/com.rockstargames.ww");
        obb.mkdirs();
        // Empty main and patch OBB files are enough for the second click to send an install
        // intent.
        for (String part : new String[]{"main", "patch"}) {
            new File(obb, part + ".8.com.rockstargames.gtasa.obb").createNewFile();
        }
        activity.findViewById(R.id.imageView6).performClick();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void deniedStorageShowsSnackbar() {
        // Denial is expected to show a Material snackbar with the storage message.
        activity.onRequestPermissionsResult(200, new String[0], new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Доступ к памяти не предоставлен", text.getText().toString());
    }
}
