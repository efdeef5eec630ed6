/*
 * Me tab fragment: a RecyclerView whose adapter maps feature beans and divider markers to their
 * binders. Every onResume reloads me/list with the session id and the app's versionCode. On
 * success, the fetched features replace the adapter's items, with a divider inserted before each
 * item that starts a group, except when it would be the first row. A failed load is only logged,
 * so the last list stays on screen.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrilix.AppApplication;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.HomeMeDivider;
import com.garrilix.wifi.bean.HomeMeFeatures;
import com.garrilix.wifi.main.view.binder.MeDividerBinder;
import com.garrilix.wifi.main.view.binder.MeFeatureBinder;
import com.garrilix.wifi.utils.ApiClient;
import com.garrilix.wifi.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Page 4 of the home pager: the me features the API lists for this device and app version, a
 * divider row before each group but the first.
 */
public class MePage extends Fragment {

    /**
     * There is one adapter for the fragment's whole life, so the items from the last load remain
     * when the view is recreated.
     */
    private final MultiTypeAdapter adapter = new MultiTypeAdapter();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.home_me_page, container, false);
        adapter.register(HomeMeFeatures.DataBean.ListBean.class, new MeFeatureBinder());
        adapter.register(HomeMeDivider.class, new MeDividerBinder());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list reloads on every resume, not only the first, so it is fetched again each time
        // the page comes back.
        load();
    }

    private void load() {
        String version;
        try {
            version = String.valueOf(getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the version sent is "0".
            version = "0";
        }
        ApiClient.get("me/list", HomeMeFeatures.DataBean.class, new ApiClient.Callback<HomeMeFeatures.DataBean>() {
            @Override
            public void onSuccess(HomeMeFeatures.DataBean data) {
                List<Object> items = new ArrayList<>();
                for (HomeMeFeatures.DataBean.ListBean item : data.getList()) {
                    // For example, items A (group start), B, C (group start) give A, B, divider,
                    // C; the first row never gets a divider.
                    if (item.isFirst() && !items.isEmpty()) {
                        items.add(new HomeMeDivider());
                    }
                    items.add(item);
                }
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                LogUtils.e("MePage", "me list failed: " + msg);
            }
        }, "sid", AppApplication.getSid(), "version", version);
    }
}
