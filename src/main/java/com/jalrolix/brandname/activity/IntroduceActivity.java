/*
 * Shows the introduction as swipeable pages. Four drawables, together with the intro_titles and
 * intro_des string arrays, go to IntroPagerAdapter, and a CirclePageIndicator follows the
 * ViewPager's current page. Back presses go through handleBackPress instead of the platform
 * default.
 */
package com.jalrolix.brandname.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.jalrolix.brandname.adapter.IntroPagerAdapter;
import com.jalrolix.smsbrandname.R;
import com.viewpagerindicator.CirclePageIndicator;

public class IntroduceActivity extends BaseSuperActivity {

    private int[] imageIds;
    private String[] titles;
    private String[] descriptions;
    private IntroPagerAdapter adapter;
    private ViewPager viewPager;
    private CirclePageIndicator pageIndicator;

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);

        // The four images are fixed in code, while the counts of titles and descriptions are set
        // in resources, so adding a page means changing both places.
        imageIds = new int[]{
                R.drawable.img_intro1, R.drawable.img_intro2,
                R.drawable.img_intro3, R.drawable.img_intro4
        };
        titles = getResources().getStringArray(R.array.intro_titles);
        descriptions = getResources().getStringArray(R.array.intro_des);

        adapter = new IntroPagerAdapter(getSupportFragmentManager(), imageIds, titles, descriptions);

        viewPager = (ViewPager) findViewById(R.id.pagerIntroduce);
        viewPager.setAdapter(adapter);

        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        pageIndicator.setViewPager(viewPager);
    }
}
