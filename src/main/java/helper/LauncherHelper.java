/*
 * Holds a MainActivity reference next to a public static instance slot.
 */
package helper;

import ru.gardaro.momentlauncher.MainActivity;

public class LauncherHelper {

    public static LauncherHelper instance;

    private final MainActivity activity;

    public LauncherHelper(MainActivity activity) {
        this.activity = activity;
    }
}
