/*
 * Scans running apps in the background. doInBackground gathers package names from running
 * processes and running services into one ordered set, removes this app and the ignore list, then
 * looks each name up in the PackageManager. Each resolved label is published as progress, which
 * AsyncTask delivers to onProgress on the main thread. The finished list goes to onResult when the
 * task ends.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.garrilix.wifi.bean.TaskInfo;
import com.garrilix.wifi.vfun.utils.AppConfig;
import com.garrilix.wifi.vfun.utils.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Finds the installed apps that have running processes or services, less this app and the
 * ignore list. Each app looked at is reported as progress (its label).
 */
public class AppScanTask extends AsyncTask<Void, String, List<TaskInfo>> {

    public interface ScanListener {
        void onProgress(String value);

        void onResult(List<TaskInfo> result);
    }

    private final ScanListener listener;

    public AppScanTask(ScanListener listener) {
        this.listener = listener;
    }

    @Override
    protected List<TaskInfo> doInBackground(Void... voids) {
        Context context = AppConfig.getContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = context.getPackageManager();
        // A LinkedHashSet keeps only one copy of a package seen in several processes, or in both
        // processes and services, and keeps first-seen order. So each app appears once in the
        // result.
        Set<String> packages = new LinkedHashSet<>();
        // null when nothing runs
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // One process can host several packages, so the whole pkgList is added.
                Collections.addAll(packages, process.pkgList);
            }
        }
        // Integer.MAX_VALUE asks for every running service, with no cap.
        for (ActivityManager.RunningServiceInfo service : am.getRunningServices(Integer.MAX_VALUE)) {
            packages.add(service.service.getPackageName());
        }
        packages.remove(context.getPackageName());
        packages.removeAll(Config.getIgnoreList());
        List<TaskInfo> result = new ArrayList<>();
        for (String name : packages) {
            try {
                ApplicationInfo info = pm.getApplicationInfo(name, 0);
                String title = pm.getApplicationLabel(info).toString();
                // Progress is published only for packages that resolve; an unresolved one is
                // skipped without a report.
                publishProgress(title);
                result.add(new TaskInfo(name, title, pm.getApplicationIcon(info)));
            } catch (PackageManager.NameNotFoundException e) {
                // a process whose package is not installed as an app: not listed
            }
        }
        return result;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        listener.onProgress(values[0]);
    }

    @Override
    protected void onPostExecute(List<TaskInfo> result) {
        listener.onResult(result);
    }
}
