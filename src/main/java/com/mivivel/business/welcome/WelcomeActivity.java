/*
 * Shows a three-page swipeable guide that animates each page's images and text as the page is
 * selected, then opens either the main screen or the pay-ahead screen. onCreate builds a ViewPager
 * inside the layout's container, creates the shared animations, inflates the pages and hands them
 * to PagerViewsAdapter. Each page selection runs switchWelcomePage, which stops the animations on
 * the other pages and plays the selected page's sequence. The enter button on the last page calls
 * onGuideFinish, which picks the next screen from the config mode, VIP state and audit flag, and
 * then finishes this activity.
 */
package com.mivivel.business.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.mivivel.base.BaseActivity;
import com.mivivel.business.main.MainActivity;
import com.mivivel.business.payAhead.PayAheadActivity;
import com.wl.mohuan.ai.test.R;

import app.account.AccountPrefs;
import app.applist.PagerViewsAdapter;
import app.config.ConfigManager;
import app.core.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity {
    private ViewPager    viewPager;
    private ViewGroup    viewGroup;
    private List<View>   pageViewList;
    private ImageView    page1Img1;
    private ImageView    page1Img2;
    private ImageView    page1Text;
    private ImageView    page2Img1;
    private ImageView    page2Img2;
    private ImageView    page2Text;
    private ImageView    page3Img1;
    private ImageView    page3Img2;
    private ImageView    page3Text;
    private ImageView    enterBtn;
    private AnimationSet animationSet;

    private TranslateAnimation mShowAction;
    private TranslateAnimation mShowAction2;
    private TranslateAnimation mTextTransAnim;
    private AlphaAnimation     mEnterAnim;

    /**
     * Removes animations from every page except the one at position, so the same shared animation
     * objects can restart cleanly on the new page; the enter button is cleared only when leaving
     * the last page.
     */
    private void clearState(int position) {
        if (position != 0) {
            page1Img1.clearAnimation();
            page1Img2.clearAnimation();
            page1Text.clearAnimation();

        }
        if (position != 1) {
            page2Img1.clearAnimation();
            page2Img2.clearAnimation();
            page2Text.clearAnimation();
        }
        if (position != 2) {
            page3Img1.clearAnimation();
            page3Img2.clearAnimation();
            page3Text.clearAnimation();
            enterBtn.clearAnimation();
        }
    }

    private void onEnterClicked(View v) {
        onGuideFinish();
    }

    /**
     * One instance of each animation is reused on all three pages, so this must run before the
     * first switchWelcomePage call.
     */
    private void initAnim() {
        //初始化动画
        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_PARENT, -0.5f, Animation.RELATIVE_TO_PARENT, 0.0F);
        mShowAction.setDuration(1000);
        mShowAction.setInterpolator(new ElasticInterpolator(0.5f));

        // Same drop for the second image, shorter at 700 ms; the larger period of 0.8 gives
        // slower, fewer wobbles than 0.5.
        mShowAction2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_PARENT, -0.5f, Animation.RELATIVE_TO_PARENT, 0.0F);
        mShowAction2.setDuration(700);
        mShowAction2.setInterpolator(new ElasticInterpolator(0.8f));

        // Text rises from 0.2 of the parent's height below its place while fading in.
        mTextTransAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_PARENT, 0.2f, Animation.RELATIVE_TO_PARENT, 0.0F);
        mTextTransAnim.setDuration(500);
        AlphaAnimation alphaAnim = new AlphaAnimation(0, 1.0f);
        alphaAnim.setDuration(500);
        alphaAnim.setInterpolator(new DecelerateInterpolator());

        // false lets each child keep its own interpolator; fill-after leaves the text at its
        // final, fully visible position once the set ends.
        animationSet = new AnimationSet(false);
        animationSet.addAnimation(mTextTransAnim);
        animationSet.addAnimation(alphaAnim);
        animationSet.setFillAfter(true);

        mEnterAnim = new AlphaAnimation(0, 1.0f);
        mEnterAnim.setDuration(500);
        mEnterAnim.setInterpolator(new DecelerateInterpolator());
    }

    /**
     * The order of the list sets page positions 0, 1 and 2, which switchWelcomePage and clearState
     * rely on.
     */
    private void initPageView() {
        pageViewList = new ArrayList<>();
        View pageView1 = View.inflate(this, R.layout.view_welcome_page1, null);
        page1Img1 = pageView1.findViewById(R.id.iv_page1_img1);
        page1Img2 = pageView1.findViewById(R.id.iv_page1_img2);
        page1Text = pageView1.findViewById(R.id.iv_page1_text);
        pageViewList.add(pageView1);

        View pageView2 = View.inflate(this, R.layout.view_welcome_page2, null);
        page2Img1 = pageView2.findViewById(R.id.iv_page2_img1);
        page2Img2 = pageView2.findViewById(R.id.iv_page2_img2);
        page2Text = pageView2.findViewById(R.id.iv_page2_text);
        pageViewList.add(pageView2);

        View pageView3 = View.inflate(this, R.layout.view_welcome_page3, null);
        page3Img1 = pageView3.findViewById(R.id.iv_page3_img1);
        page3Img2 = pageView3.findViewById(R.id.iv_page3_img2);
        page3Text = pageView3.findViewById(R.id.iv_page3_text);
        enterBtn = pageView3.findViewById(R.id.iv_enter_btn);
        pageViewList.add(pageView3);

        enterBtn.setOnClickListener(v -> onEnterClicked(v));
    }

    /**
     * Example: selecting position 1 clears pages 0 and 2, shows and drops page2Img1, plays the
     * text set, and keeps page2Img2 hidden until the posted runnable shows and drops it 300 ms
     * later.
     */
    private void switchWelcomePage(int position) {
        clearState(position);
        switch (position) {
            case 0:
                page1Img1.setVisibility(View.VISIBLE);
                // Hidden so the second image does not appear in place before its delayed drop
                // starts.
                page1Img2.setVisibility(View.GONE);
                page1Img1.startAnimation(mShowAction);
                page1Text.startAnimation(animationSet);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page1Img2.setVisibility(View.VISIBLE);
                        page1Img2.startAnimation(mShowAction2);
                    }
                }, 300);
                break;
            case 1:
                page2Img1.setVisibility(View.VISIBLE);
                page2Img2.setVisibility(View.GONE);
                page2Img1.startAnimation(mShowAction);
                page2Text.startAnimation(animationSet);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page2Img2.setVisibility(View.VISIBLE);
                        page2Img2.startAnimation(mShowAction2);
                    }
                }, 300);
                break;
            case 2:
                page3Img1.setVisibility(View.VISIBLE);
                page3Img2.setVisibility(View.GONE);
                page3Img1.startAnimation(mShowAction);
                page3Text.startAnimation(animationSet);
                // The enter button fades in only on the last page.
                enterBtn.startAnimation(mEnterAnim);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page3Img2.setVisibility(View.VISIBLE);
                        page3Img2.startAnimation(mShowAction2);
                    }
                }, 300);
                break;
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        viewGroup = findViewById(R.id.fl_welcome_container);
        // The cast requires the container's parent to be a LinearLayout; any other parent type
        // throws ClassCastException here.
        LinearLayout.LayoutParams viewGroupParams = (LinearLayout.LayoutParams) viewGroup.getLayoutParams();
        viewGroupParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        viewGroupParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        viewGroup.setLayoutParams(viewGroupParams);
        viewPager = new ViewPager(this);
        // A limit of 3 covers the other two pages, so all three page views stay attached and their
        // fields stay valid for animation.
        viewPager.setOffscreenPageLimit(3);
        viewGroup.addView(viewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        initAnim();
        // Must follow initAnim and precede setAdapter, because the adapter takes pageViewList and
        // the listener's calls use the animations and view fields set here.
        initPageView();
        viewPager.setAdapter(new PagerViewsAdapter(pageViewList));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switchWelcomePage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The listener is not called for the page shown at start, so page 0's sequence is started
        // explicitly.
        switchWelcomePage(0);
    }

    /**
     * In the three VIP modes, the main screen opens only for a VIP or in audit mode, otherwise the
     * pay-ahead screen; any other mode opens pay-ahead only when it is enabled and the user is
     * neither VIP nor in audit mode. finish keeps the guide off the back stack.
     */
    public void onGuideFinish() {
        Intent intent;
        switch (ConfigManager.getInstance().getMode()) {
            case MODE_VIP_AND_AD:
            case MODE_FREE_VIP_AND_AD:
            case MODE_ONLY_VIP:
                if (AccountPrefs.isVip() || ConfigManager.getInstance().isAuditMode()) {
                    intent = new Intent(this, MainActivity.class);
                } else {
                    intent = new Intent(this, PayAheadActivity.class);
                }
                break;
            default:
                if (AppUtils.isPayAheadEnabled() && !AccountPrefs.isVip() && !ConfigManager.getInstance().isAuditMode()) {
                    intent = new Intent(this, PayAheadActivity.class);
                } else {
                    intent = new Intent(this, MainActivity.class);
                }
                break;
        }
        startActivity(intent);
        finish();
    }

    /**
     * Computes f(t) = 2^(-10t)·sin((t − p/4)·2π/p) + 1: at t = 0 the sine is −1, giving 0; the
     * decaying factor lets it overshoot 1 and settle, and with p = 0.5 at t = 1 it gives about 1 −
     * 2^-10 ≈ 0.999.
     */
    public class ElasticInterpolator implements Interpolator {

        public float period;

        public ElasticInterpolator(float period) {
            this.period = period;
        }

        @Override
        public float getInterpolation(float input) {
            return (float) (Math.pow(2, -10 * input)
                    * Math.sin((input - period / 4) * (2 * Math.PI) / period) + 1);
        }
    }
}
