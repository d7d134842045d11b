package com.pellezo.me.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.pellezo.me.R;
import com.pellezo.me.base.BaseActivity;
import com.pellezo.me.fragment.MomentSearchFragment;
import com.pellezo.me.fragment.SearchAddressFragment;

/**
 * 地点搜索: one search field over two pages, page 0 searches moments (身边事) and page 1
 * addresses. Opened for result (request 17) with the extras points, city_code and
 * geographysearch_text; the pages answer with forresult_code 1 (a place) or 2 (a keyword).
 */
public class GeographySearchActivity extends BaseActivity {
    EditText searchEdit;
    ImageView clearView;
    private ViewPager viewPager;
    private View eventTab, addressTab;

    MomentSearchFragment eventSearchFragment;
    SearchAddressFragment addressSearchFragment;
    int currentPage = 0;
    String keyword = "";

    private GeographySearchHandler handler = new GeographySearchHandler(this);

    @Override
    public void initView() {
        setContentView(R.layout.activity_geography_search);
        searchEdit = (EditText) findViewById(R.id.et_search_text);
        clearView = (ImageView) findViewById(R.id.iv_clean);
        viewPager = (ViewPager) findViewById(R.id.vp_search);
        eventTab = findViewById(R.id.tv_search_event);
        addressTab = findViewById(R.id.tv_search_address);
    }

    @Override
    public void initData() {
        eventSearchFragment = MomentSearchFragment.newInstance();
        addressSearchFragment = SearchAddressFragment.newInstance();
    }

    @Override
    public void fillView() {
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? eventSearchFragment : addressSearchFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        searchEdit.setHint("搜索身边事");
        eventTab.setSelected(true);
        String text = getIntent().getStringExtra("geographysearch_text");
        if (text != null) {
            searchEdit.setText(text);
            searchEdit.setSelection(text.length());
            keyword = text.trim();
            clearView.setVisibility(View.VISIBLE);
            // The pages have no views until the pager's first layout, so the search waits.
            handler.sendEmptyMessageDelayed(0, 300);
        } else {
            clearView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindListener() {
        searchEdit.addTextChangedListener(new GeographySearchTextWatcher(this));
        viewPager.addOnPageChangeListener(new GeographyPageChangeListener(this));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                eventTab.setSelected(position == 0);
                addressTab.setSelected(position != 0);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clean:
                searchEdit.setText("");
                break;
            case R.id.tv_search_event:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_search_address:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_cancel:
                finish();
                break;
            default:
        }
    }
}
