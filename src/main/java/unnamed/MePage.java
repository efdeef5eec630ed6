package unnamed;

import android.support.v4.app.Fragment;

public class MePage extends Fragment {
    // TODO
}
