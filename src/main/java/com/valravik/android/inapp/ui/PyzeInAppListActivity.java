/*
 * Hosts the in-app message screen: a tab strip with New and Previous tabs over a ViewPager whose
 * pages come from PagerAdapter. Tab selection and page swipes are linked both ways, and the close
 * button finishes the activity. Taps in either fragment arrive through the two listener methods,
 * and both open PyzeInAppDetailActivity with the tapped Metadata.
 */
package com.valravik.android.inapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;

import com.valravik.android.R;
import com.valravik.android.inapp.dto.Metadata;

/**
 * Both fragments cast their activity to their own listener interface, so this class must keep
 * implementing both.
 */
public class PyzeInAppListActivity extends AppCompatActivity implements NewMessagesFragment.NewMessagesFragmentListener, PreviousMessagesFragment.PreviousMessagesFragmentListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent sourceIntent = getIntent();
        // The screen title comes from the launching intent's title extra.
        String title = sourceIntent.getStringExtra("title");
        setTitle(title);

        setContentView(R.layout.in_app_layout);

        // Initialize children views (e.g. tab strip and view pager)
        // Then add tabs for each of the adapter pages
        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Tabs are added in page order, so tab 0 matches NewMessagesFragment and tab 1 matches
        // PreviousMessagesFragment in PagerAdapter.
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.tab_new)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.tab_previous)));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Set up the view pager and fragment adapter
        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        final PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // Set the listeners
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Set "close" button action to dismiss activity when clicked
        ((ImageButton) findViewById(R.id.btn_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onNewMessageSelected(Metadata metadata) {
        openMessageDetail(metadata);
    }

    @Override
    public void onMessageSelected(Metadata metadata) {
        openMessageDetail(metadata);
    }

    private void openMessageDetail(Metadata metadata) {
        Intent intent = new Intent(this, PyzeInAppDetailActivity.class);
        // The cast requires Metadata to be Parcelable, and the key must match the one
        // PyzeInAppDetailActivity reads.
        intent.putExtra("metadata", (Parcelable) metadata);
        startActivity(intent);
    }
}
