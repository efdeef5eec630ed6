package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.garrilix.wifi.main.view.tab.AlphaTabsIndicator;

public class HomePagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

    public HomePagerAdapter(FragmentManager fm, boolean unused) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return new Fragment(); // TODO(C)
    }

    @Override
    public int getCount() {
        return 5;
    }

    public void bindIndicator(AlphaTabsIndicator indicator) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
