/*
 * Shows a five-page onboarding pager with a progress indicator and Next and Skip buttons.
 * pageNumber tracks the page shown and is updated both by swipes through onPageSelected and by
 * button presses. On the last page Skip is hidden and Next shows the login label. Pressing Next
 * there opens MainActivity with showType login, while the last fragment's buttons open it for
 * register or fblogin. The activity also sets the shared Utils.context that other screens read.
 */
package com.norranor.hdef.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norranor.hdef.R;
import com.norranor.hdef.Utils;
import com.norranor.hdef.views.ProgressImages;
import com.norranor.hdef.views.SButton;
import com.norranor.hdef.views.STextViewOblique;

public class TutorialActivity extends BaseActivity {

    /**
     * The number of pages (wizard steps) to show.
     */
    private static final int NUM_PAGES = 5;

    /**
     * Package-private rather than private so the injector in this package can assign it.
     */
    @InjectView(R.id.container)
    ViewPager mPager;

    /**
     * Supplies the tutorial pages to the pager.
     */
    private PagerAdapter mPagerAdapter;

    @InjectView(R.id.next)
    SButton next;

    @InjectView(R.id.skip)
    SButton skip;

    @InjectView(R.id.progress)
    ProgressImages progress;

    /**
     * Zero-based page index; progress gets pageNumber + 1, so it is one-based, and Next can push
     * this past the last index.
     */
    private int pageNumber = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        // Other code reads this static context, for example StravaActivity's field initializers.
        Utils.context = this;
        // Must follow setContentView so the ids resolve, and precede any use of the injected
        // fields.
        ButterKnife.inject(this);

        // Instantiate a PagerAdapter.
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pageNumber = position;
                // Swiping to position 2 selects progress step 3.
                progress.setSelected(pageNumber + 1);
                // Pages 0 to 3 keep Skip visible; page 4 hides it and turns Next into the login
                // button.
                if (pageNumber < 4) {
                    skip.setVisibility(View.VISIBLE);
                    next.setText(getResources().getString(R.string.next));
                }else{
                    skip.setVisibility(View.GONE);
                    next.setText(getResources().getString(R.string.login)+"  ");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The pager starts on page 0, so the first step is marked without waiting for a page
        // change.
        progress.setSelected(pageNumber + 1);

    }

    @OnClick(R.id.next)
    protected void onNextClick(){
        // From page 3 a press moves to 4 and shows the login label; from page 4 it becomes 5, the
        // pager stays put and MainActivity opens.
        pageNumber++;
        // With pageNumber 5 this gives min(5, 6) = 5, keeping progress on the last step.
        progress.setSelected(Math.min(NUM_PAGES, pageNumber + 1));
        if (pageNumber < 4) {
            mPager.setCurrentItem(pageNumber, true);
            skip.setVisibility(View.VISIBLE);
            next.setText(getResources().getString(R.string.next));
        }
        if (pageNumber == 4) {
            mPager.setCurrentItem(pageNumber, true);
            skip.setVisibility(View.GONE);
            next.setText(getResources().getString(R.string.login)+"  ");
        }
        // The tutorial is not finished here, so it stays beneath MainActivity, and each further
        // press opens MainActivity again as pageNumber keeps growing.
        if(pageNumber >= NUM_PAGES){
            Intent intent = new Intent(this,MainActivity.class);
            intent.putExtra("showType", "login");
            startActivity(intent);
        }
    }

    @OnClick(R.id.skip)
    protected void onSkipClick(){
        // Jumps straight to the registration page and sets the same state as reaching it with
        // Next.
        mPager.setCurrentItem(4, true);
        pageNumber = 4;
        progress.setSelected(pageNumber + 1);
        skip.setVisibility(View.GONE);
        next.setText(getResources().getString(R.string.login)+"  ");
    }

    /**
     * FragmentStatePagerAdapter builds each page's fragment from its position through getItem.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {
                case 0:
                    fragment = new PlaceholderFragment0();
                    break;
                case 1:
                    fragment = new PlaceholderFragment1();
                    break;
                case 2:
                    fragment = new PlaceholderFragment2();
                    break;
                case 3:
                    fragment = new PlaceholderFragment3();
                    break;
                case 4:
                    fragment = new PlaceholderFragment4();
                    break;
                // The pager only asks for positions below getCount, so this fallback is not
                // reached with five pages.
                default:
                    fragment = new PlaceholderFragment0();
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }
    }

    /**
     * A fragment containing a simple view.
     */
    public static class PlaceholderFragment0 extends Fragment {

        /**
         * Fragments need a public no-argument constructor so the framework can recreate them after
         * state loss.
         */
        public PlaceholderFragment0() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // attachToRoot is false because the pager adds the returned view itself.
            View rootView = inflater.inflate(R.layout.fragment_tutorial0, container, false);

            STextViewOblique text1 = (STextViewOblique) rootView.findViewById(R.id.text1);
            // Html.fromHtml turns markup in the string resource into styled text.
            text1.setText(Html.fromHtml(getResources().getString(R.string.tutorial0_text1)));

            STextViewOblique text2 = (STextViewOblique) rootView.findViewById(R.id.text2);
            text2.setText(Html.fromHtml(getResources().getString(R.string.tutorial0_text2)));
            return rootView;
        }
    }

    /**
     * A fragment containing a simple view.
     */
    public static class PlaceholderFragment1 extends Fragment {

        public PlaceholderFragment1() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View rootView = inflater.inflate(R.layout.fragment_tutorial1, container, false);

            STextViewOblique text1 = (STextViewOblique) rootView.findViewById(R.id.text1);
            text1.setText(Html.fromHtml(getResources().getString(R.string.tutorial1_text1)));
            STextViewOblique text2 = (STextViewOblique) rootView.findViewById(R.id.text2);
            text2.setText(Html.fromHtml(getResources().getString(R.string.tutorial1_text2)));
            return rootView;
        }
    }

    /**
     * A fragment containing a simple view.
     */
    public static class PlaceholderFragment2 extends Fragment {

        public PlaceholderFragment2() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView;

            rootView = inflater.inflate(R.layout.fragment_tutorial2, container, false);

            STextViewOblique text1 = (STextViewOblique) rootView.findViewById(R.id.text1);
            text1.setText(Html.fromHtml(getResources().getString(R.string.tutorial2_text1)));

            STextViewOblique text2 = (STextViewOblique) rootView.findViewById(R.id.text2);
            text2.setText(Html.fromHtml(getResources().getString(R.string.tutorial2_text2)));
            return rootView;
        }
    }

    /**
     * A fragment containing a simple view.
     */
    public static class PlaceholderFragment3 extends Fragment {

        public PlaceholderFragment3() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView;
            // This page shows one text block, unlike the pages before it.
            rootView = inflater.inflate(R.layout.fragment_tutorial3, container, false);

            STextViewOblique text1 = (STextViewOblique) rootView.findViewById(R.id.text1);
            text1.setText(Html.fromHtml(getResources().getString(R.string.tutorial3_text1)));
            return rootView;
        }
    }

    /**
     * A fragment containing a simple view.
     */
    public static class PlaceholderFragment4 extends Fragment {

        public PlaceholderFragment4() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_tutorial_register, container, false);
            // Binds the email and Facebook register buttons of this layout to the click methods
            // below.
            ButterKnife.inject(this, rootView);
            return rootView;
        }

        @OnClick(R.id.email_register_button)
        protected void onRegisterClick(){
            Intent intent = new Intent(getActivity(),MainActivity.class);
            // MainActivity gets register as showType, next to login from Next and fblogin below.
            intent.putExtra("showType", "register");
            startActivity(intent);
        }

        @OnClick(R.id.fb_register_button)
        protected void onFBLoginClick(){
            Intent intent = new Intent(getActivity(),MainActivity.class);
            // The same launch as the email button, but with showType fblogin.
            intent.putExtra("showType", "fblogin");
            startActivity(intent);
        }

    }
}
