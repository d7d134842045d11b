/*
 * Shows a three-step guide as three images, each of which reveals the next. Tapping the first
 * image hides it and shows the second; tapping the second shows the third; tapping the third hides
 * it and invokes the MenuCallback set through setGuideListener, if there is one. The layout
 * decides which image is visible at the start, and the click handling only moves forward.
 */
package com.pellezo.me.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pellezo.me.R;

public class HomeGuideFragment extends Fragment implements View.OnClickListener {
    private ImageView publishThingsGuide, expandBuddyListGuide, discoverMoreGuide;
    private MenuCallback guideListener;

    public HomeGuideFragment() {

    }

    /**
     * Can be called before or after the view is created, because the listener is read only when
     * the last image is tapped; if it is null, the guide just hides.
     */
    public void setGuideListener(MenuCallback guideListener) {
        this.guideListener = guideListener;
    }

    /**
     * Must run on the inflated root before any click arrives, because onClick relies on all three
     * image fields being set.
     */
    private void initViews(View viewRoot) {
        publishThingsGuide = (ImageView) viewRoot.findViewById(R.id.iv_guide_publish_things);
        expandBuddyListGuide = (ImageView) viewRoot.findViewById(R.id.iv_guide_expand_the_buddy_list);
        discoverMoreGuide = (ImageView) viewRoot.findViewById(R.id.iv_guide_discover_more);

        publishThingsGuide.setOnClickListener(this);
        expandBuddyListGuide.setOnClickListener(this);
        discoverMoreGuide.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_guide_publish_things:
                publishThingsGuide.setVisibility(View.GONE);
                expandBuddyListGuide.setVisibility(View.VISIBLE);
                break;

            case R.id.iv_guide_expand_the_buddy_list:
                expandBuddyListGuide.setVisibility(View.GONE);
                discoverMoreGuide.setVisibility(View.VISIBLE);
                break;

            case R.id.iv_guide_discover_more:
                discoverMoreGuide.setVisibility(View.GONE);

                if (guideListener != null) {
                    guideListener.call();
                }

                break;

            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_guide, container, false);

        initViews(rootView);

        return rootView;
    }
}
