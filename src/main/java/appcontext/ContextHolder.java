/*
 * Keeps a globally reachable, mutable static application Context reference.
 */
package appcontext;

import android.content.Context;

public class ContextHolder {
    public static Context appContext;
}
