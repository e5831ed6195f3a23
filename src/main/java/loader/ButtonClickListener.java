/*
 * Click handler whose index picks the action. Index 0 installs the client when game OBB files are
 * present and otherwise shows an alert. Any other index wipes the Whiterp folder, shows the
 * loading panel and starts web_load_thread.
 */
package loader;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;

import java.io.File;

import ru.gardaro.momentlauncher.MainActivity;

public class ButtonClickListener implements View.OnClickListener {

    private final MainActivity activity;
    private final int button;

    public ButtonClickListener(MainActivity activity, int button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        if (button == 0) {
            if (activity.hasGtaObbFiles()) {
                activity.installClientApk();
            } else {
                // The dialog is kept in a static field so the test can check that it is showing.
                MainActivity.alertDialog = new AlertDialog.Builder(activity).setMessage("Не найдены файлы GTA SA").show();
            }
        } else {
            // The folder is wiped before the thread starts, so no leftover files survive into the
            // fresh download.
            activity.deleteRecursively(new File(Environment.getExternalStorageDirectory(), "Whiterp"));
            activity.setLoadFragmentVisible(true);
            new web_load_thread(activity).start();
        }
    }
}
