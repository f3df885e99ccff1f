/*
 * Runs the calculator's main screen. onCreate reads launch, rating and purchase counters from
 * AppPreferences and uses them to pick one of three ad modes: banner ads only, banner plus
 * interstitial ads, or no ads. It then wires every keypad button to text-editing helpers in
 * MethodsPool. Each button handler reads the main display's text, passes it through a helper,
 * writes the result back and scrolls both displays to their right end. The eq_check flag links the
 * handlers: the equal button sets it after showing a result, and the next key moves that result
 * into the "Ans = " line before editing goes on. Lifecycle callbacks pause, resume and destroy the
 * ad views, and a static premium flag lets onResume remove all ads once after an upgrade.
 */
package org.dalrodor.calculatorplus3;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import org.dalrodor.calculatorplus3.AlartDialog.DialogMyData;

/**
 * The activity registers itself as the listener of both display animations in onCreate; the three
 * callbacks below are empty, so the animations play with no follow-up work.
 */
public class MainActivity  extends AppCompatActivity implements Animation.AnimationListener {

    /**
     * Created only in the heaviest ad mode of onCreate, and replaced by goToNextLevel each time
     * one is closed or is not ready when a show is requested.
     */
    private InterstitialAd mInterstitialAd;
    private PublisherAdView mAdView;
    Animation in_ex;
    Animation in_main;
    private PublisherAdView mAdViewLand;

    /**
     * Read after incrementLaunchCount, so it already includes the current launch.
     */
    private int mlaunchCount =0;
    /**
     * Incremented only while the rate flag is false; in that case it takes the place of
     * mlaunchCount in the ad-mode checks.
     */
    private int afterRateAppLaunchCount =0;
    /**
     * Rate flag from preferences. True makes the ad mode depend on mlaunchCount (above 10, above
     * 15); false makes it depend on afterRateAppLaunchCount (above 3, above 8).
     */
    private boolean RateBool = true;
    /**
     * True only in the mode that loads an interstitial. The Clear button checks it before counting
     * toward a full-screen ad, and both premium paths reset it to false.
     */
    private boolean Alartmode2 = false;
    /**
     * Counts Clear presses made while Alartmode2 is on, per activity instance; showFullScreenAds
     * uses its parity and size to space out interstitials.
     */
    private int fullScreenAdCount = 0;
    RelativeLayout Banner_Ads_Back_Landscape;
    LinearLayout Banner_Ads_Back_Portrait;
    LinearLayout Banner_Ads_Back_Space;
    boolean eq_check = false;  //Now Equal button is on (True) / off (false)
    /**
     * Root view used as the anchor for the upgrade Snackbar.
     */
    private View cLayout;
    boolean mIsPremium = false;
    /**
     * Static, so every instance of this activity shares it. It is set through setPremiumStateFirst
     * and consumed by onResume, which runs freemiumSuccessfulAlert, and that method clears it.
     */
    static  boolean firstPremiumState = false;
    /**
     * Stored purchase flag; when true, onCreate skips both ad modes and hides the ad containers.
     */
    boolean myIsPremium = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //Ads Initialization
        Banner_Ads_Back_Portrait = (LinearLayout) findViewById(R.id.Banner_Ads_back);
        Banner_Ads_Back_Landscape = (RelativeLayout) findViewById(R.id.Banner_Ads_back_Land);
        Banner_Ads_Back_Space = (LinearLayout) findViewById(R.id.Banner_Ads_back_Land_Space);
        cLayout = findViewById(R.id.cLayout);
        // Cleared on every creation, so a flag left over from an earlier instance does not trigger
        // the upgrade alert on this instance's first onResume.
        firstPremiumState = false;

        /***************** Call Full screen Ads **************************/
         AppPreferences.getInstance(getApplicationContext()).incrementLaunchCount();
         // Each counter is read after its increment, so the ad-mode checks below count the current
         // launch.
         mlaunchCount = AppPreferences.getInstance(getApplicationContext()).getLaunchCount();
        RateBool = AppPreferences.getInstance(getApplicationContext()).getAppRate();
        // The after-rate counter grows only while the rate flag is false, so it measures launches
        // made under that state.
        if(!RateBool){
            // Increment launch counter
            AppPreferences.getInstance(getApplicationContext()).incrementAfterRateAppLaunchCount();
        }
        afterRateAppLaunchCount = AppPreferences.getInstance(getApplicationContext()).getLaunchCountAfterRate();
        // Premium launches increment a separate counter; the ad-mode checks below do not use it.
        myIsPremium = AppPreferences.getInstance(getApplicationContext()).getAppPurchase();
        if(myIsPremium){
            AppPreferences.getInstance(getApplicationContext()).incrementAfterPremiumLaunchCount();
        }

        // The orientation at creation decides which ad container is shown or hidden. Only that
        // container is touched; the other keeps its layout visibility.
        int display_mode = getResources().getConfiguration().orientation;
        // Banner-only mode: not premium, and either the rate flag is false with 4 to 8 launches
        // counted after it, or the rate flag is true with 11 to 15 total launches. Example with
        // the rate flag true: mlaunchCount 12 takes this branch, 16 takes the next one, and 10
        // matches no branch, so nothing is shown or loaded here.
        if((!myIsPremium) && ((!RateBool && afterRateAppLaunchCount > 3 && afterRateAppLaunchCount <= 8)|| //u didn't use premium feature
                (RateBool && mlaunchCount > 10 && mlaunchCount <= 15))){
            if(display_mode == Configuration.ORIENTATION_PORTRAIT) {
                //Banner Ads View Visible
                Banner_Ads_Back_Portrait.setVisibility(View.VISIBLE);
            }else{
                Banner_Ads_Back_Landscape.setVisibility(View.VISIBLE);
                Banner_Ads_Back_Space.setVisibility(View.VISIBLE);
            }
            bannerAds();
        }else if(!myIsPremium && ((!RateBool && afterRateAppLaunchCount > 8) ||
                (RateBool && mlaunchCount > 15))){
            if(display_mode == Configuration.ORIENTATION_PORTRAIT) {
                //Banner Ads View Visible
                Banner_Ads_Back_Portrait.setVisibility(View.VISIBLE);
            }else{
                Banner_Ads_Back_Landscape.setVisibility(View.VISIBLE);
                Banner_Ads_Back_Space.setVisibility(View.VISIBLE);
            }
            // This mode also creates the interstitial and starts loading it now, so it may be
            // ready by the time Clear asks to show it.
            Alartmode2 = true;
            bannerAds();
            mInterstitialAd = newInterstitialAd();
            loadInterstitial();
        }else if(myIsPremium){
            Alartmode2 = false;
            cleanInterstitialAd();
            cleanBannerAds();
            //Potrait adapted Layout
            if(display_mode == Configuration.ORIENTATION_PORTRAIT) {
                //Banner Ads View Invisible
                Banner_Ads_Back_Portrait.setVisibility(View.GONE);
            }else{
                Banner_Ads_Back_Landscape.setVisibility(View.GONE);
                Banner_Ads_Back_Space.setVisibility(View.GONE);
            }
        }


        // ex_display holds the previous answer or the corrected expression, and display holds the
        // expression being typed; each sits in a horizontal scroll view so long text can scroll.
        TextView Exp_Screen = (TextView) findViewById(R.id.ex_display);
        TextView Main_Screen = (TextView) findViewById(R.id.display);
        TextView Dec_Display = (TextView) findViewById(R.id.dec_display);
        HorizontalScrollView Mn_Scroll = (HorizontalScrollView) findViewById(R.id.main_ScrollView);
        HorizontalScrollView Ex_Scroll = (HorizontalScrollView) findViewById(R.id.ex_ScrollView);

        // Starting state: the previous answer reads as 0 and the entry is 0.
        Exp_Screen.setText("Ans = 0");
        Main_Screen.setText("0");
        // Both animations are loaded once and reused by every handler; startAnimation replays them
        // whenever a key leaves result mode.
        in_main = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.in_main);
        in_ex = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.in_ex);
        in_main.setAnimationListener(this);
        in_ex.setAnimationListener(this);
        // Must run after setContentView and the lookups above, because the listeners capture these
        // views as final parameters.
        All_Buttons_Code(Dec_Display,Exp_Screen,Main_Screen,Mn_Scroll,Ex_Scroll);
    }

    /**
     * Every button follows one pattern. If eq_check is set, the shown result is copied into the
     * "Ans = " line, the key's effect is applied, eq_check is cleared and both displays animate.
     * Otherwise the text is rewritten through a MethodsPool helper. Either way, both scroll views
     * are then pushed to their right edge.
     */
    private void All_Buttons_Code(final TextView dec_Display, final TextView exp_Screen, final TextView main_Screen,
                                  final HorizontalScrollView mn_Scroll, final HorizontalScrollView ex_Scroll) {

        Button digit00 = (Button) findViewById(R.id.digit00);
        digit00.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result mode: a digit starts a new number, so the result moves into the "Ans = "
                // line and the entry is replaced by the digit alone. Example: after 2+3 shows 5,
                // pressing 00 gives "Ans = 5" above and "00" below.
                if(eq_check){
                    exp_Screen.setText("Ans = "+main_Screen.getText().toString());
                    main_Screen.setText("");
                    main_Screen.append("00");
                    eq_check = false;
                    main_Screen.startAnimation(in_main);
                    exp_Screen.startAnimation(in_ex);
                }else {
                    // Normal mode: Expr_Check first adjusts the current text, and the digits are
                    // concatenated to whatever it returns.
                    main_Screen.setText(MethodsPool.Expr_Check(main_Screen.getText().toString()).concat("00"));
                }
                // Scrolls to the end after every edit so the newest characters stay in view.
                mn_Scroll.fullScroll(mn_Scroll.FOCUS_RIGHT);
                ex_Scroll.fullScroll(ex_Scroll.FOCUS_RIGHT);
            }
        });


        Button digit0 = (Button) findViewById(R.id.digit0);
        digit0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(eq_check){
                    exp_Screen.setText("Ans = "+main_Screen.getText().toString());
                    main_Screen.setText("");
                    main_Screen.append("0");
                    eq_check = false;
                    main_Screen.startAnimation(in_main);
                    exp_Screen.startAnimation(in_ex);
                }else {
                    main_Screen.setText(MethodsPool.Expr_Check(main_Screen.getText().toString()).concat("0"));
                }
                mn_Scroll.fullScroll(mn_Scroll.FOCUS_RIGHT);
                ex_Scroll.fullScroll(ex_Scroll.FOCUS_RIGHT);
            }
        });


        Button digit1 = (Button) findViewById(R.id.digit1);
        digit1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(eq_check){
                    exp_Screen.setText("Ans = "+main_Screen.getText().toString());
                    main_Screen.setText("");
                    main_Screen.append("1");
                    eq_check = false;
                    main_Screen.startAnimation(in_main);
                    exp_Screen.startAnimation(in_ex);
                }else {
                    main_Screen.setText(MethodsPool.Expr_Check(main_Screen.getText().toString()).concat("1"));
                }
                mn_Scroll.fullScroll(mn_Scroll.FOCUS_RIGHT);
                ex_Scroll.fullScroll(ex_Scroll.FOCUS_RIGHT);
            }
        });

        Button digit2 = (Button) findViewById(R.id.digit2);
        digit2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(eq_check){
                    exp_Screen.setText("Ans = "+main_Screen.getText().toString());
                    main_Screen.setText("");
                    main_Screen.append("2");
                    eq_check = false;
                    main_Screen.startAnimation(in_main);
                    exp_Screen.startAnimation(in_ex);
                }else {
                    main_Screen.setText(MethodsPool.Expr_Check(main_Screen.getText().toString()).concat("2"));
                }
                mn_Scroll.fullScroll(mn_Scroll.FOCUS_RIGHT);
                ex_Scroll.fullScroll(ex_Scroll.FOCUS_RIGHT);
            }
        });

        Button digit3 = (Button) findViewById(R.id.digit3);
        digit3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(eq_check){
                    exp_Screen.setText("Ans = "+main_Screen.getText().toString());
                    main_Screen.setText("");
                    main_Screen.append("3");
                    eq_check = false;
                    main_Screen.startAnimation(in_main);
                    exp_Screen.startAnimation(in_ex);
                }else {
                    main_Screen.setText(MethodsPool.Expr_Check(main_Screen.getText().toString()).concat("3"));
                }
                mn_Scroll.fullScroll(mn_Scroll.FOCUS_RIGHT);
                ex_Scroll.fullScroll(ex_Scroll.FOCUS_RIGHT);
            }
        });

        Button digit4 = (Button) findViewById(R.id.digit4);
        digit4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(eq_check){
                    exp_Screen.setText("Ans = "+main_Screen.getText().toString());
                    main_Screen.setText("");
                    main_Screen.append("4");
                    eq_check = false;
                    main_Screen.startAnimation(in_main);
                    exp_Screen.startAnimation(in_ex);
                }else {
                    main_Screen.setText(MethodsPool.Expr_Check(main_Screen.getText().toString()).concat("4"));
                }
                mn_Scroll.fullScroll(mn_Scroll.FOCUS_RIGHT);
                ex_Scroll.fullScroll(ex_Scroll.FOCUS_RIGHT);
            }
        });

        Button digit5 = (Button) findViewById(R.id.digit5);
        digit5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(eq_check){
                    exp_Screen.setText("Ans = "+main_Screen.getText().toString());
                    main_Screen.setText("");
                    main_Screen.append("5");
                    eq_check = false;
                    main_Screen.startAnimation(in_main);
                    exp_Screen.startAnimation(in_ex);
                }else {
                    main_Screen.setText(MethodsPool.Expr_Check(main_Screen.getText().toString()).concat("5"));
                }
                mn_Scroll.fullScroll(mn_Scroll.FOCUS_RIGHT);
                ex_Scroll.fullScroll(ex_Scroll.FOCUS_RIGHT);
            }
        });

        Button digit6 = (Button) findViewById(R.id.digit6);
        digit6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(eq_check){
                    exp_Screen.setText("Ans = "+main_Screen.getText().toString());
                    main_Screen.setText("");
                    main_Screen.append("6");
                    eq_check = false;
                    main_Screen.startAnimation(in_main);
                    exp_Screen.startAnimation(in_ex);
                }else {
                    main_Screen.setText(MethodsPool.Expr_Check(main_Screen.getText().toString()).concat("6"));
                }
                mn_Scroll.fullScroll(mn_Scroll.FOCUS_RIGHT);
                ex_Scroll.fullScroll(ex_Scroll.FOCUS_RIGHT);
            }
        });

        Button digit7 = (Button) findViewById(R.id.digit7);
        digit7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(eq_check){
                    exp_Screen.setText("Ans = "+main_Screen.getText().toString());
                    main_Screen.setText("");
                    main_Screen.append("7");
                    eq_check = false;
                    main_Screen.startAnimation(in_main);
                    exp_Screen.startAnimation(in_ex);
                }else {
                    main_Screen.setText(MethodsPool.Expr_Check(main_Screen.getText().toString()).concat("7"));
                }
                mn_Scroll.fullScroll(mn_Scroll.FOCUS_RIGHT);
                ex_Scroll.fullScroll(ex_Scroll.FOCUS_RIGHT);
            }
        });

        Button digit8 = (Button) findViewById(R.id.digit8);
        digit8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(eq_check){
                    exp_Screen.setText("Ans = "+main_Screen.getText().toString());
                    main_Screen.setText("");
                    main_Screen.append("8");
                    eq_check = false;
                    main_Screen.startAnimation(in_main);
                    exp_Screen.startAnimation(in_ex);
                }else {
                    main_Screen.setText(MethodsPool.Expr_Check(main_Screen.getText().toString()).concat("8"));
                }
                mn_Scroll.fullScroll(mn_Scroll.FOCUS_RIGHT);
                ex_Scroll.fullScroll(ex_Scroll.FOCUS_RIGHT);
            }
        });

        Button digit9 = (Button) findViewById(R.id.digit9);
        digit9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(eq_check){
                    exp_Screen.setText("Ans = "+main_Screen.getText().toString());
                    main_Screen.setText("");
                    main_Screen.append("9");
                    eq_check = false;
                    main_Screen.startAnimation(in_main);
                    exp_Screen.startAnimation(in_ex);
                }else {
                    main_Screen.setText(MethodsPool.Expr_Check(main_Screen.getText().toString()).concat("9"));
                }
                mn_Scroll.fullScroll(mn_Scroll.FOCUS_RIGHT);
                ex_Scroll.fullScroll(ex_Scroll.FOCUS_RIGHT);
            }
        });

        Button div = (Button) findViewById(R.id.div);
        div.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(eq_check){
                    exp_Screen.setText("Ans = "+main_Screen.getText().toString());
                    // In result mode an operator is appended to the result instead of replacing
                    // it, so the answer becomes the left operand. Example: result 5, then ÷, gives
                    // "5÷" with "Ans = 5" above.
                    main_Screen.append("÷");
                    eq_check = false;
                    main_Screen.startAnimation(in_main);
                    exp_Screen.startAnimation(in_ex);
                }else {
                    // DividCode returns the whole new text, which replaces the entry; the other
                    // operator buttons use their own helpers in the same way.
                    main_Screen.setText(MethodsPool.DividCode(main_Screen.getText().toString()));
                }
                mn_Scroll.fullScroll(mn_Scroll.FOCUS_RIGHT);
                ex_Scroll.fullScroll(ex_Scroll.FOCUS_RIGHT);
            }
        });

        Button mul = (Button) findViewById(R.id.mul);
        mul.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(eq_check){
                    exp_Screen.setText("Ans = "+main_Screen.getText().toString());
                    main_Screen.append("×");
                    eq_check = false;
                    main_Screen.startAnimation(in_main);
                    exp_Screen.startAnimation(in_ex);
                }else {
                    main_Screen.setText(MethodsPool.MultCode(main_Screen.getText().toString()));
                }
                mn_Scroll.fullScroll(mn_Scroll.FOCUS_RIGHT);
                ex_Scroll.fullScroll(ex_Scroll.FOCUS_RIGHT);
            }
        });

        Button minus = (Button) findViewById(R.id.minus);
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(eq_check){
                    exp_Screen.setText("Ans = "+main_Screen.getText().toString());
                    main_Screen.append("-");
                    eq_check = false;
                    main_Screen.startAnimation(in_main);
                    exp_Screen.startAnimation(in_ex);
                }else {
                    main_Screen.setText(MethodsPool.SubtCode(main_Screen.getText().toString()));
                }
                mn_Scroll.fullScroll(mn_Scroll.FOCUS_RIGHT);
                ex_Scroll.fullScroll(ex_Scroll.FOCUS_RIGHT);
            }
        });

        Button plus = (Button) findViewById(R.id.plus);
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(eq_check){
                    exp_Screen.setText("Ans = "+main_Screen.getText().toString());
                    main_Screen.append("+");
                    eq_check = false;
                    main_Screen.startAnimation(in_main);
                    exp_Screen.startAnimation(in_ex);
                }else {
                    main_Screen.setText(MethodsPool.addCode(main_Screen.getText().toString()));
                }
                mn_Scroll.fullScroll(mn_Scroll.FOCUS_RIGHT);
                ex_Scroll.fullScroll(ex_Scroll.FOCUS_RIGHT);
            }
        });

        Button left_brace = (Button) findViewById(R.id.left_brace);
        left_brace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(eq_check){
                    exp_Screen.setText("Ans = "+main_Screen.getText().toString());
                    // In result mode a brace also runs the result through the brace helper instead
                    // of starting a fresh entry.
                    main_Screen.setText(MethodsPool.Left_brace_Code(main_Screen.getText().toString()));
                    eq_check = false;
                    main_Screen.startAnimation(in_main);
                    exp_Screen.startAnimation(in_ex);
                }else {
                    main_Screen.setText(MethodsPool.Left_brace_Code(main_Screen.getText().toString()));
                }
                mn_Scroll.fullScroll(mn_Scroll.FOCUS_RIGHT);
                ex_Scroll.fullScroll(ex_Scroll.FOCUS_RIGHT);
            }
        });

        Button right_brace = (Button) findViewById(R.id.right_brace);
        right_brace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(eq_check){
                    exp_Screen.setText("Ans = "+main_Screen.getText().toString());
                    main_Screen.setText(MethodsPool.Right_brace_Code(main_Screen.getText().toString()));
                    eq_check = false;
                }else {
                    main_Screen.setText(MethodsPool.Right_brace_Code(main_Screen.getText().toString()));
                }
                mn_Scroll.fullScroll(mn_Scroll.FOCUS_RIGHT);
                ex_Scroll.fullScroll(ex_Scroll.FOCUS_RIGHT);
            }
        });

        // Clear resets the entry to 0 in both modes; in result mode the result is still saved to
        // the "Ans = " line first.
        Button Clear = (Button) findViewById(R.id.Clear);
        Clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(eq_check){
                    exp_Screen.setText("Ans = "+main_Screen.getText().toString());
                    main_Screen.setText("0");
                    eq_check = false;
                    main_Screen.startAnimation(in_main);
                    exp_Screen.startAnimation(in_ex);
                }else {
                    main_Screen.setText("0");
                }
                // Runs after the reset, so each Clear press in the interstitial mode counts toward
                // showFullScreenAds.
                if(Alartmode2) showFullScreenAds();
                mn_Scroll.fullScroll(mn_Scroll.FOCUS_RIGHT);
                ex_Scroll.fullScroll(ex_Scroll.FOCUS_RIGHT);
            }
        });

        Button arrow = (Button) findViewById(R.id.arrow);
        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(eq_check){
                    exp_Screen.setText("Ans = "+main_Screen.getText().toString());
                    main_Screen.setText(MethodsPool.ArrowCode(main_Screen.getText().toString()));
                    eq_check = false;
                    main_Screen.startAnimation(in_main);
                    exp_Screen.startAnimation(in_ex);
                }else {
                    main_Screen.setText(MethodsPool.ArrowCode(main_Screen.getText().toString()));
                }
                mn_Scroll.fullScroll(mn_Scroll.FOCUS_RIGHT);
                ex_Scroll.fullScroll(ex_Scroll.FOCUS_RIGHT);
            }
        });

        Button power = (Button) findViewById(R.id.power);
        power.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(eq_check){
                    exp_Screen.setText("Ans = "+main_Screen.getText().toString());
                    main_Screen.append("^");
                    eq_check = false;
                    main_Screen.startAnimation(in_main);
                    exp_Screen.startAnimation(in_ex);
                }else {
                    main_Screen.setText(MethodsPool.PowerCode(main_Screen.getText().toString()));
                }
                mn_Scroll.fullScroll(mn_Scroll.FOCUS_RIGHT);
                ex_Scroll.fullScroll(ex_Scroll.FOCUS_RIGHT);
            }
        });

        Button percentage = (Button) findViewById(R.id.percentage);
        percentage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(eq_check){
                    exp_Screen.setText("Ans = "+main_Screen.getText().toString());
                    main_Screen.append("%");
                    eq_check = false;
                    main_Screen.startAnimation(in_main);
                    exp_Screen.startAnimation(in_ex);
                }else {
                    main_Screen.setText(MethodsPool.Percent(main_Screen.getText().toString()));
                }
                mn_Scroll.fullScroll(mn_Scroll.FOCUS_RIGHT);
                ex_Scroll.fullScroll(ex_Scroll.FOCUS_RIGHT);
            }
        });

        Button dot = (Button) findViewById(R.id.dot);
        dot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(eq_check){
                    exp_Screen.setText("Ans = "+main_Screen.getText().toString());
                    // The dot key appends whatever DotCode returns instead of replacing the text,
                    // so DotCode decides, from the current text, what to add.
                    main_Screen.append(MethodsPool.DotCode(main_Screen.getText().toString()));
                    eq_check = false;
                    main_Screen.startAnimation(in_main);
                    exp_Screen.startAnimation(in_ex);
                }else {
                    main_Screen.append(MethodsPool.DotCode(main_Screen.getText().toString()));
                }
                mn_Scroll.fullScroll(mn_Scroll.FOCUS_RIGHT);
                ex_Scroll.fullScroll(ex_Scroll.FOCUS_RIGHT);
            }
        });

        final Button equal = (Button) findViewById(R.id.equal);
        equal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // A second equal press only leaves result mode and replays the animations; it
                    // does not evaluate again. The next key then edits the shown result as an
                    // ordinary expression.
                    if(eq_check){
                        eq_check = false;
                    }else{
                    // The same original text feeds both helpers: CorrectExpr's output goes to the
                    // upper display, and EqualCode's result replaces the entry.
                    String expression = main_Screen.getText().toString();
                    exp_Screen.setText(MethodsPool.CorrectExpr(expression));
                    main_Screen.setText(MethodsPool.EqualCode(expression));
                    // This is the only place eq_check is set, which is what makes the next key
                    // treat the entry as a finished answer.
                    eq_check = true;
                }
                mn_Scroll.fullScroll(mn_Scroll.FOCUS_RIGHT);
                ex_Scroll.fullScroll(ex_Scroll.FOCUS_RIGHT);
                // Unlike the other keys, equal replays the animations in both branches.
                main_Screen.startAnimation(in_main);
                exp_Screen.startAnimation(in_ex);
            }
        });

        // One typeface, loaded from the app's assets, is applied to every keypad button and all
        // three displays.
        String fontPath = "fonts/LHANDW.TTF";
        Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);
        equal.setTypeface(tf);
        Clear.setTypeface(tf);
        percentage.setTypeface(tf);
        mul.setTypeface(tf);
        div.setTypeface(tf);
        minus.setTypeface(tf);
        left_brace.setTypeface(tf);
        right_brace.setTypeface(tf);
        arrow.setTypeface(tf);
        power.setTypeface(tf);
        plus.setTypeface(tf);
        digit00.setTypeface(tf);
        digit0.setTypeface(tf);
        digit1.setTypeface(tf);
        digit2.setTypeface(tf);
        digit3.setTypeface(tf);
        digit4.setTypeface(tf);
        digit5.setTypeface(tf);
        digit6.setTypeface(tf);
        digit7.setTypeface(tf);
        digit8.setTypeface(tf);
        digit9.setTypeface(tf);
        dot.setTypeface(tf);
        exp_Screen.setTypeface(tf);
        main_Screen.setTypeface(tf);
        dec_Display.setTypeface(tf);

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
    /**
     * Back opens the dialog in place of the default behaviour, so leaving the screen is handled by
     * the dialog.
     */
    @Override
    public void onBackPressed()
    {
        showMyAlartDialog();

    }

    private void showMyAlartDialog() {
        DialogMyData dialog = new DialogMyData();
        // Not cancelable, so a tap outside the dialog or the back key does not dismiss it; the
        // user must choose one of the dialog's own actions.
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(),"DIALOG_FRAGMENT");
    }

    /**
     * Called from outside this class to ask for the upgrade alert; the static field holds the
     * request, across instances, until onResume handles it.
     */
    public void setPremiumStateFirst(Boolean bool){
        firstPremiumState = bool;
    }

    /**
     * Turns off all ads for the rest of this instance. It leaves the interstitial mode, destroys
     * the banner views, hides the containers for the current orientation, rereads the purchase
     * flag and shows a thank-you message as both a Toast and a Snackbar. Clearing
     * firstPremiumState first stops onResume from running it again.
     */
    public void freemiumSuccessfulAlert() {
        firstPremiumState = false;
        Alartmode2 = false;
        cleanBannerAds();
        cleanInterstitialAd();
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //Banner Ads View Invisible
            Banner_Ads_Back_Portrait.setVisibility(View.GONE);
        }else{
            Banner_Ads_Back_Landscape.setVisibility(View.GONE);
            Banner_Ads_Back_Space.setVisibility(View.GONE);
        }
        // Reread so myIsPremium matches the stored purchase state after the upgrade.
        myIsPremium = AppPreferences.getInstance(getApplicationContext()).getAppPurchase();
        Toast.makeText( this,getString(R.string.thank_you_for_upgrading_to_premium), Toast.LENGTH_SHORT).show();
        Snackbar.make(cLayout, getString(R.string.thank_you_for_upgrading_to_premium), Snackbar.LENGTH_LONG)
           .setAction("Action",null).show();
    }


    /*
     * Creates a new interstitial and instantiates the interstitial listener.
     */
    private InterstitialAd newInterstitialAd() {
        // Each call builds a new ad with the unit id from resources; its listener creates and
        // loads a replacement as soon as this one is closed.
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Prepare the next ad.
                goToNextLevel();
            }
        });
        return interstitialAd;
    }

    /*
     * Show the ad if it's ready. Otherwise load a new one.
     */
    private void showInterstitial() {
        // A loaded ad is shown. If the ad is null or still loading, a new one is created and
        // loaded instead, so this show request is dropped and a later attempt may find an ad
        // ready.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            goToNextLevel();
        }
    }

    /*
     * Load the new interstitial.
     */
    private void loadInterstitial() {
        // Expects mInterstitialAd to be assigned already; every caller sets it just before this
        // call.
        AdRequest adRequest = new AdRequest.Builder()
                        .setRequestAgent("android_studio:ad_template")
                        .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /*
     * Create and load a fresh interstitial.
     */
    private void goToNextLevel() {
        // Replaces the previous ad object rather than loading into it again.
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();
    }

    /**
     * Counts every call but shows only in portrait, and only when the count is even and below 11.
     * So interstitials are tried on the 2nd, 4th, 6th, 8th and 10th Clear presses of this
     * instance, at most five times. Presses in landscape still raise the count.
     */
    private void showFullScreenAds() {
        fullScreenAdCount++;
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if ((fullScreenAdCount % 2 == 0)&& fullScreenAdCount <11) {
                showInterstitial();
            }
        }
    }

    /**
     * Loads a banner into the ad view for the current orientation only; the other view's field
     * stays null, and the pause, resume and destroy paths check for that.
     */
    private void bannerAds(){


        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mAdView = (PublisherAdView) findViewById(R.id.adView);
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                    .build();
            // SMART_BANNER lets the ad adapt its size to the screen width.
            mAdView.setAdSizes(AdSize.SMART_BANNER);
            mAdView.loadAd(adRequest);
        }else {
            mAdViewLand = (PublisherAdView) findViewById(R.id.adViewland);
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                    .build();
            mAdViewLand.setAdSizes(AdSize.SMART_BANNER);
            mAdViewLand.loadAd(adRequest);
        }
    }

    /**
     * Resumes the ad view that matches the current orientation; it does nothing when bannerAds
     * never ran and the field is null.
     */
    private void showBannerAds() {
        // Resume the AdView.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mAdViewLand != null) mAdViewLand.resume();
        }else{
            if (mAdView != null) mAdView.resume();
        }
    }
    /**
     * Only drops the reference. The premium paths also clear Alartmode2, so Clear stops asking for
     * another show.
     */
    private void cleanInterstitialAd(){

        // Drop the interstitial.
        if (mInterstitialAd != null) {
            mInterstitialAd = null;
        }
    }

    /**
     * The null checks cover the orientation whose view was never loaded.
     */
    private void cleanBannerAds(){
        // Destroy the AdView.
        if (mAdView != null) mAdView.destroy();
        if (mAdViewLand != null) mAdViewLand.destroy();
    }

    /**
     * showBannerAds resumes the ad view first; a pending upgrade alert then runs once, because
     * freemiumSuccessfulAlert clears the flag.
     */
    @Override
    protected void onResume(){
        super.onResume();
        showBannerAds();
        if(firstPremiumState)
            freemiumSuccessfulAlert();
    }

    /**
     * Pauses the ad view that matches the current orientation before the superclass pause.
     */
    @Override
    protected void onPause(){
        // If this activity is paused, pause the AdView.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mAdViewLand != null) mAdViewLand.pause();
        }else{
            if (mAdView != null) mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // After the superclass call, drops the interstitial and destroys the banner views.
        super.onDestroy();

        // Destroy an InterstitialAd.
        cleanInterstitialAd();

        // Destroy the AdView.
        cleanBannerAds();
    }



}
