package unnamed;

import android.os.AsyncTask;

import com.garrilix.wifi.bean.TaskInfo;

import java.util.List;

public class AppScanTask extends AsyncTask<Void, String, List<TaskInfo>> {

    public interface ScanListener {
        void onProgress(String value);

        void onResult(List<TaskInfo> result);
    }

    public AppScanTask(ScanListener listener) {
    }

    @Override
    protected List<TaskInfo> doInBackground(Void... voids) {
        return null; // TODO(F)
    }
}
