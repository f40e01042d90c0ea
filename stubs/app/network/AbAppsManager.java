/* Stand-in for the app-promotion SDK: a plain manager that shows nothing and counts its calls. */
package app.network;

import android.app.Activity;

public final class AbAppsManager {
    private static AbAppsManager instance;
    public int shown, exited;

    public static void initialize(Activity activity) {
        instance = new AbAppsManager();
    }

    public static AbAppsManager getInstance() {
        return instance;
    }

    public void show(Activity activity) {
        shown++;
    }

    public void exit(Activity activity) {
        exited++;
    }
}
