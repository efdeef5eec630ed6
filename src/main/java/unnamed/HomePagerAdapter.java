package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrilix.wifi.R;
import com.garrilix.wifi.main.view.tab.AlphaTabsIndicator;

/**
 * The five pages of HomeActivity: 0 home, 1 short video, 2 flow, 3 idioms, 4 me. As the pager's
 * page listener it highlights the selected page's button of the bound indicator.
 */
public class HomePagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

    private AlphaTabsIndicator indicator;

    public HomePagerAdapter(FragmentManager fm, boolean unused) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new HomeMainPage();
        }
        if (position == 4) {
            return new MePage();
        }
        TitlePage page = new TitlePage();
        Bundle args = new Bundle();
        args.putInt("position", position);
        page.setArguments(args);
        return page;
    }

    @Override
    public int getCount() {
        return 5;
    }

    /**
     * The indicator's pager must be set; its current page is highlighted at once.
     */
    public void bindIndicator(AlphaTabsIndicator indicator) {
        this.indicator = indicator;
        indicator.select(indicator.getViewPager().getCurrentItem());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (indicator != null) {
            indicator.select(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * A page with no content of its own (short video, flow, idioms): it shows its tab's title.
     */
    public static class TitlePage extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView title = (TextView) inflater.inflate(R.layout.home_plain_page, container, false);
            title.setText(getResources().getStringArray(R.array.home_tabs)[getArguments().getInt("position")]);
            return title;
        }
    }
}
