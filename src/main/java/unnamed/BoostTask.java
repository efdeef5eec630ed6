/*
 * Kills the background processes of checked apps. The constructor copies the package names of
 * entries checked at that moment into its own list, so later check changes do not affect the task.
 * doInBackground then asks ActivityManager to kill each one's background processes.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;

import com.garrilix.wifi.bean.TaskInfo;

import java.util.ArrayList;
import java.util.List;

/** Kills the background processes of the apps checked in the list (taken when created). */
public class BoostTask extends AsyncTask<Void, Void, Void> {

    private final ActivityManager am;
    private final List<String> packages = new ArrayList<>();

    public BoostTask(Context context, List<TaskInfo> list) {
        am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (TaskInfo info : list) {
            if (info.isChceked()) {
                packages.add(info.getPackageName());
            }
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        for (String name : packages) {
            am.killBackgroundProcesses(name);
        }
        return null;
    }
}
