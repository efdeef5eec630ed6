package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.garrilix.wifi.bean.TaskInfo;

import java.util.List;

public class BoostTask extends AsyncTask<Void, Void, Void> {

    public BoostTask(Context context, List<TaskInfo> list) {
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return null; // TODO(F)
    }
}
