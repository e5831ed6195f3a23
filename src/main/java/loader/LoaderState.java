/*
 * Static slot holding the latest unzip result text, which the test reads.
 */
package loader;

public class LoaderState {
    public static String unzipResult;
}
