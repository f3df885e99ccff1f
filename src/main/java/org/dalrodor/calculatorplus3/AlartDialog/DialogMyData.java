/*
 * Picks one of three promotion dialogs from stored launch and purchase state, or finishes the host
 * activity when none applies. onCreateView reads screen size and preferences, starts billing setup
 * and builds the chosen view, recording its number in DialogNum so onStart can size the window.
 * Billing runs asynchronously: setup registers a purchase-update receiver and queries inventory,
 * whose callback stores premium ownership in preferences for later launches. Dialogs 2 and 3 add a
 * circular list of other apps that scrolls down and back once by itself and opens a tapped entry's
 * store page. onDestroy unregisters the receiver and disposes the helper, so late billing
 * callbacks return early.
 */
package org.dalrodor.calculatorplus3.AlartDialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.dalrodor.calculatorplus3.AlartDialog.adapters.CircularListAdapter;
import org.dalrodor.calculatorplus3.AppPreferences;
import org.dalrodor.calculatorplus3.MainActivity;
import org.dalrodor.calculatorplus3.R;
import org.dalrodor.calculatorplus3.util.IabBroadcastReceiver;
import org.dalrodor.calculatorplus3.util.IabHelper;
import org.dalrodor.calculatorplus3.util.IabResult;
import org.dalrodor.calculatorplus3.util.Inventory;
import org.dalrodor.calculatorplus3.util.Purchase;

/*
    This class is for the 3 dialogs of the dialogfragment
    (rate us, remove ads / pro version, pro version with app list),
    chosen by launch count and premium state.
 */

public class DialogMyData extends DialogFragment implements  IabBroadcastReceiver.IabBroadcastListener
{

    /**
     * Each button field carries the number of the dialog that wires it; only the chosen dialog's
     * buttons are assigned, the rest stay null.
     */
    Button btnLater1,btnRateUs1;
    Button btnLater2,btnProVersion2,  btnRemoveAds2;
    Button btnExit3,btnProVersion3;


    /**
     * Created only after billing setup succeeds and stays null otherwise, which onDestroy checks
     * before unregistering.
     */
    IabBroadcastReceiver mBroadcastReceiver;


    ListView myAppsList;
    /**
     * Wraps listAdapter and ends up as the adapter the app list actually shows.
     */
    CircularListAdapter circularListAdapter;

    //Variables of screen width and height
    Integer ScreenWidth,ScreenHeight;

    // for listviews apps name

    Integer intArrNo = 13;
    /**
     * Parallel arrays sized by intArrNo; index i of each describes the same app, filled by
     * My_Apps_Declaration in the order that AppSelectionForPlayStore's cases follow.
     */
    String [] ListItemsName = new String[intArrNo];
    String [] ListItemsSummary = new String[intArrNo];
    Integer [] ImageName= new Integer[intArrNo];


        /**
         * Row adapter over the three arrays; the list shows it through circularListAdapter.
         */
        DialogListAdapter listAdapter;
    //Dialog number
    Integer DialogNum = 0;


    /**
     * Billing helper; onDestroy disposes it and sets it to null, and every billing callback checks
     * for null to stop work once the fragment is gone.
     */
    IabHelper mHelper;
    /**
     * Ownership as reported by the billing inventory or purchase callback, separate from
     * myIsPremium, which comes from preferences and drives the dialog choice.
     */
    boolean mIsPremium = false;

    int mlaunchCount= 0; //how many times app have been launched.

    int afterRateAppLaunchCount = 0; // launch count after user rated the app

    boolean RateBool =  true;// to know either user have been rated

    int afterPremiumlaunchCount = 0; // launch count after premium purchase
    /**
     * Stored purchase flag loaded in onCreateView; being static, it is shared by all instances of
     * this fragment.
     */
    static boolean myIsPremium = false;

    /**
     * Returns null after finishing the activity when no dialog applies; onStart then sees
     * DialogNum 0 and finishes it again.
     */
    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View mView = null;

        //getting the size of screen
        getScreenSIze();

        // setting up in-app billing
        IabHelper_of_onCreate();

        // All five values are read from preferences on every creation, so the choice below
        // reflects what earlier launches and purchases stored.
        mlaunchCount = AppPreferences.getInstance(getActivity().getApplicationContext()).getLaunchCount();
        RateBool = AppPreferences.getInstance(getActivity().getApplicationContext()).getAppRate();
        afterRateAppLaunchCount = AppPreferences.getInstance(getActivity().getApplicationContext()).getLaunchCountAfterRate();
        afterPremiumlaunchCount = AppPreferences.getInstance(getActivity().getApplicationContext()).getLaunchCountAfterPremium();
        myIsPremium = AppPreferences.getInstance(getActivity().getApplicationContext()).getAppPurchase();

        // Branches are tried in order. Dialog 1 needs no stored purchase, RateBool still true and
        // launch 1 or an even launch up to 10: launches 1, 2, 4 and 10 qualify, 3 and 12 do not.
        // Dialog 2 needs no purchase, a count divisible by 3 and either more than 12 launches or
        // more than 5 since rating: launch 15 qualifies. Dialog 3 needs a purchase, at least 5
        // launches since it and a count divisible by 4, such as 16. Launch 6 matching both 1 and 2
        // gets dialog 1.
        if (!myIsPremium && RateBool && mlaunchCount <= 10 && (mlaunchCount == 1 || mlaunchCount % 2 == 0)) {

            //  for rate us app
            mView = my_Dialog_1(inflater, container);
            // Read by onStart to choose the window size; stays 0 when no dialog applies.
            DialogNum = 1;
        } else if (!myIsPremium  && ( mlaunchCount > 12  || afterRateAppLaunchCount > 5 ) && mlaunchCount % 3 == 0) {
            mView = my_Dialog_2(inflater,container);//remove ads / pro version
            DialogNum = 2;
        } else if (myIsPremium && afterPremiumlaunchCount >= 5 && mlaunchCount % 4 == 0) {

            mView = my_Dialog_3(inflater,container);//pro version
            DialogNum = 3;
        } else
            getActivity().finish();// no dialog to show
        return  mView ;

    }



    // does the in-app billing setup an activity would do in its onCreate



    private void IabHelper_of_onCreate()
    {

        String base64EncodedPublicKey ="YOUR_BASE64_ENCODED_PUBLIC_KEY";



        mHelper = new IabHelper(this, base64EncodedPublicKey);

        mHelper.enableDebugLogging(true);



        // Setup completes asynchronously; the receiver registration and inventory query all run
        // inside this callback.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                // On failure nothing is registered and no inventory is queried, so the stored
                // premium state stays as it was.
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null) return;

                // Important: Dynamically register for broadcast messages about updated purchases.
                // The receiver must be registered after IabHelper is setup, but before
                // the first inventory query.
                mBroadcastReceiver = new IabBroadcastReceiver( DialogMyData.this);


                // Filter for the store's purchases-updated broadcast; the receiver is registered
                // on the host activity, so onDestroy has to unregister it through the same
                // activity.
                IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                getActivity().registerReceiver(mBroadcastReceiver, broadcastFilter);

                // IAB is fully set up. Now, let's get an inventory of stuff we own.



                try {

                    // The result arrives in mGotInventoryListener; the helper runs one async
                    // operation at a time, so a busy helper throws the exception caught below.
                    mHelper.queryInventoryAsync(mGotInventoryListener);

                } catch (IabHelper.IabAsyncInProgressException e) {

                    complain("Error querying inventory. Another async operation in progress.");

                }

            }});
    }

    // Listener that's called when we finish querying the items and subscriptions we own
   IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

        // Shared by the setup callback and receivedBroadcast, so ownership is re-read at start and
        // again whenever a purchase update arrives.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {


            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                // A failed query leaves both mIsPremium and the stored flag unchanged.
                complain("Failed to query inventory: " + result);
                return;
            }

            /*
             * Check for items we own. Notice that for each purchase, we check
             * the developer payload to see if it's correct! See
             * verifyDeveloperPayload().
             */

            // Do we have the premium upgrade?
            Purchase premiumPurchase = inventory.getPurchase(SKU_PREMIUM);
            // True only when the store returns a purchase for SKU_PREMIUM and
            // verifyDeveloperPayload accepts it; no purchase gives false.
            mIsPremium = (premiumPurchase != null && verifyDeveloperPayload(premiumPurchase));


                // Persisted so the next onCreateView reads it as myIsPremium; a false result also
                // overwrites a previously stored true.
                AppPreferences.getInstance(getActivity().getApplicationContext()).setAppPurchase(mIsPremium);
        }
    };

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // Reached once the purchase screen returns; failures and rejected payloads are reported
        // through complain and leave mIsPremium unchanged.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            if (result.isFailure()) {
                    complain("Error purchasing: " + result);
                return;
            }
            if (!verifyDeveloperPayload(purchase)) {
                complain("Error purchasing. Authenticity verification failed.");
                return;
            }

            // Compares against the same literal as SKU_PREMIUM; only the in-memory flag is set
            // here, preferences are not written.
            if (purchase.getSku().equals("premium")) {

                mIsPremium = true;
            }
        }
    };


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog exists here before its window receives content, which is when a window
        // feature may still be requested; requesting it after content is set throws.
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        //remove title bar from popup window
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog  dialog = getDialog();
        // getDialog returns null when the fragment is not shown as a dialog, and the sizing is
        // skipped then.
        if (dialog != null) {

            if(DialogNum == 1) {
                // Width leaves 3 percent of the screen with integer division: 1080 px gives 1080 -
                // 3240/100 = 1080 - 32 = 1048 px, while the height wraps the content.
                int width = ScreenWidth - (ScreenWidth * 3 ) / 100;
                   dialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Transparent window background, so only the layout's own background shows
                    // around the content.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            else if(DialogNum == 2){

            int width = ScreenWidth - (ScreenWidth * 3 ) / 100;

             // Height leaves 8 percent, evaluated as (8 * H) / 100: 1920 px gives 1920 - 153 =
             // 1767 px.
             int Height = ScreenHeight - 8*ScreenHeight /100;
                dialog.getWindow().setLayout(width, Height);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            }
            else if( DialogNum == 3)
            {
                // Same width and height rule as dialog 2.
                int width = ScreenWidth - (ScreenWidth * 3 ) / 100;

                int Height = ScreenHeight - 8*ScreenHeight /100;
                dialog.getWindow().setLayout(width, Height);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            else//just for finish the activity
                getActivity().finish();
        }
    }


    /**
     * Rate dialog; both buttons end by finishing the host activity, which takes the dialog down
     * with it.
     */
    private View my_Dialog_1 (LayoutInflater inflater, @Nullable ViewGroup container ){

       View  rootView = inflater.inflate(R.layout.my_dialog_layout_1, container,false);

        btnLater1 = (Button)rootView.findViewById(R.id.btnLater_1) ;
        btnRateUs1 = (Button)rootView.findViewById(R.id.btnrate_us_1) ;


        // Later only closes the activity and stores nothing, so the dialog can return at the next
        // qualifying launch.
        btnLater1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

              getActivity().finish();

            }
        });


        btnRateUs1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears the rate flag before opening the store, so dialog 1 is not chosen again.
                rateUs_OpenAppInPlayStore();

                getActivity().finish();

            }
        });



        return  rootView;


    }


    /**
     * Upgrade dialog; the layout must contain btnLater_3, btnPro_Version_3, btnRemove_Ads_3 and
     * list_container3, or the lookups return null and the listener calls throw.
     */
    private View my_Dialog_2 (LayoutInflater inflater, @Nullable ViewGroup container ){

        View  rootView = inflater.inflate(R.layout.my_dialog_layout_2b, container,false);
        btnLater2 = (Button)rootView.findViewById(R.id.btnLater_3) ;
        btnProVersion2 = (Button)rootView.findViewById(R.id.btnPro_Version_3) ;
        btnRemoveAds2 = (Button)rootView.findViewById(R.id.btnRemove_Ads_3) ;



        btnLater2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });


        btnProVersion2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                proVersion_OpenAppInPlayStore();
                getActivity().finish();

            }
        });


        // Unlike the other buttons this one does not finish the activity;
        // onUpgradeAppButtonClicked dismisses the dialog instead.
        btnRemoveAds2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // starts the premium purchase to remove ads

                onUpgradeAppButtonClicked(null);
                AppPreferences.getInstance(getActivity().getApplicationContext()).incrementLaunchCount();

            }
        });



        // Fills the app list; it reads strings and resources, so the fragment must be attached,
        // which holds during onCreateView.
        My_Apps_Declaration(rootView);


        return  rootView;


    }


    /**
     * Dialog for stored premium users: exit and pro-version buttons plus the same app list as
     * dialog 2.
     */
    private View my_Dialog_3 (LayoutInflater inflater, @Nullable ViewGroup container ){

        View  rootView = inflater.inflate(R.layout.my_dialog_layout_3, container,false);
        btnExit3 = (Button)rootView.findViewById(R.id.btnExit_3) ;
        btnProVersion3 = (Button)rootView.findViewById(R.id.btnPro_Version_1) ;

        btnExit3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });


        btnProVersion3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                 proVersion_OpenAppInPlayStore();

                getActivity().finish();

            }
        });



        My_Apps_Declaration(rootView);


        return  rootView;


    }



    /**
     * Fills the three arrays in one fixed order and attaches them to the list; index i here must
     * match case i in AppSelectionForPlayStore, or a tap opens another app's page.
     */
    private void My_Apps_Declaration (View rootView){

        ListItemsName [0] = getString(R.string.calculator_simple);
        ListItemsName [1] = getString(R.string.memo_pad_notes_taking_paid);
        ListItemsName [2] = getString(R.string.super_amazing_flashLight);
        ListItemsName [3] = getString(R.string.calculator_plus_pro);
        ListItemsName [4] = getString(R.string.stylish_mehndi_designs_2018);
        ListItemsName [5] = getString(R.string.multi_style_calculator);
        ListItemsName [6] = getString(R.string.notes_taking);
        ListItemsName [7] = getString(R.string.calculator_simple_pro);
        ListItemsName [8] = getString(R.string.super_amazing_flashLight_pro);
        ListItemsName [9] = getString(R.string.memo_pad_notes_taking);
        ListItemsName [10] = getString(R.string.latest_mehndi_designs_2018);
        ListItemsName [11] = getString(R.string.multi_style_calculator_pro);
        ListItemsName [12] = getString(R.string.notes_taking_pro);

     // app summary
        ListItemsSummary [0] = getString(R.string.app_summary);
        ListItemsSummary [1] = getString(R.string.app_summary);
        ListItemsSummary [2] = getString(R.string.app_summary);
        ListItemsSummary [3] = getString(R.string.app_summary);
        ListItemsSummary [4] = getString(R.string.app_summary);
        ListItemsSummary [5] = getString(R.string.app_summary);
        ListItemsSummary [6] = getString(R.string.app_summary);
        ListItemsSummary [7] = getString(R.string.app_summary);
        ListItemsSummary [8] = getString(R.string.app_summary);
        ListItemsSummary [9] = getString(R.string.app_summary);
        ListItemsSummary [10] = getString(R.string.app_summary);
        ListItemsSummary [11] = getString(R.string.app_summary);
        ListItemsSummary [12] = getString(R.string.app_summary);


        //Icon of app
        ImageName [0] = this.getResources().getIdentifier("calculato_simple","mipmap",getActivity().getPackageName());
        ImageName [1] = this.getResources().getIdentifier("memo_pad_notes_taking_paid","mipmap", getActivity().getPackageName());
        ImageName [2] = this.getResources().getIdentifier("flashlight_hd","mipmap", getActivity().getPackageName());
        ImageName [3] = this.getResources().getIdentifier("calculator_plus_pro","mipmap", getActivity().getPackageName());
        ImageName [4] = this.getResources().getIdentifier("stylish_mehndi_designs","mipmap", getActivity().getPackageName());
        ImageName [5] = this.getResources().getIdentifier("multi_style_calculator","mipmap", getActivity().getPackageName());
        ImageName [6] =  this.getResources().getIdentifier("notes_taking","mipmap", getActivity().getPackageName());
        ImageName [7] = this.getResources().getIdentifier("calculator_simaple_pro","mipmap", getActivity().getPackageName());
        ImageName [8] = this.getResources().getIdentifier("flashlight_hd_pro","mipmap", getActivity().getPackageName());
        ImageName [9] = this.getResources().getIdentifier("memo_pad_notes_taking_free","mipmap", getActivity().getPackageName());
        ImageName [10] = this.getResources().getIdentifier("latest_mehndi_designs","mipmap", getActivity().getPackageName());
        ImageName [11] = this.getResources().getIdentifier("multi_style_calculator_pro","mipmap", getActivity().getPackageName());
        ImageName [12] =  this.getResources().getIdentifier("notes_taking_pro","mipmap", getActivity().getPackageName());



        // Both dialog 2 and dialog 3 layouts must provide list_container3, since both reach this
        // call.
        myAppsList = (ListView)rootView.findViewById(R.id.list_container3);
        listAdapter = new DialogListAdapter(getActivity(),ImageName,ListItemsName,ListItemsSummary);
        myAppsList.setAdapter(listAdapter);

        // Set last, so the list shows its rows through the circular wrapper around listAdapter.
        circularListAdapter = new CircularListAdapter(listAdapter);
        myAppsList.setAdapter(circularListAdapter);

       // Starts the automatic scroll down and back described at ScrollUp.
       ScrollUp();


        // The position comes from the circular adapter and is passed on as is;
        // AppSelectionForPlayStore folds it into range.
        myAppsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //This will take us to the selected app in Google Play

                AppSelectionForPlayStore(position);

            }});


    }

    /**
     * Opens the store page of the app at the given index through an ACTION_VIEW intent.
     */
    private void AppSelectionForPlayStore(int posi)
    {
        //the circular list gives positions beyond the array length, so wrap them back into range
        if(posi >= intArrNo){
            // Example: position 27 becomes 27 % 13 = 1, the second app in the arrays.
            posi %= intArrNo;
        }
        switch (posi)
        {
            case 0:
                //calculator_simple:

                getActivity().startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=org.example.CalculatorSimple")));

                break;
            case 1:
                //memopad  paid:

                getActivity().startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=org.dalrodor.memopadnotestakingpaid")));

                break;
            case 2:

                //flashlight

                getActivity().startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=org.dalrodor.flashlightsim")));
                break;

            case 3:

                //calculator_plus_pro

                getActivity().startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=org.dalrodor.calculatorplus3pd")));
                break;
            case 4:

                //stylish_mehndi_designs

                getActivity().startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=tgi.org.mehndidesign2")));
                break;
            case 5:

                //multi_style_calculator:

                getActivity().startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.tgi.org.mCalculatorFree")));
                break;
            case 6:
                // notes_taking:

                getActivity().startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=org.dalrodor.notestakingfree")));
                break;
            case 7:
                //calculator_simple_pro :

                getActivity().startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=org.example.CalculatorSimplepd")));
                break;

            case 8:
                // flashlight pro version:

                getActivity().startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=org.dalrodor.flashlightPD")));
                break;
            case 9:
                // memopad free:

                getActivity().startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=org.dalrodor.memopadnotestakingfree")));
                break;
            case 10:
                //latest_mehndi_designs_2018:

                getActivity().startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=tgi.org.mehndidesign1")));
                break;
            case 11:
                //multi_style_calculator_pro:

                getActivity().startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.tgi.org.mCalculatorPd")));
                break;


            case 12:
                //notes_taking_pro:

                getActivity().startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=org.dalrodor.notestakingpro")));
                break;
            // Reached only by a negative position, since any non-negative one has been folded into
            // 0 to 12 above.
            default:
                getActivity().startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/dev?id=6643936787377554632")));
                break;

        }


    }
    /** Scrolls the list for 700 ms in 20 ms ticks, then scrolls it back with ScrollDown().
     */

    private void ScrollUp()
    {
        // post starts the timer on the list's UI thread on a later pass of its message queue,
        // after the current view setup returns.
        myAppsList.post(new Runnable() {
            @Override
            public void run() {
                // 700 ms at 20 ms intervals gives about 35 ticks of 15 px, roughly 525 px of
                // scroll, before onFinish hands over to ScrollDown.
                new CountDownTimer(700, 20 ) {

                    @SuppressLint("NewApi")
                    public void onTick(long millisUntilFinished) {

                        // scrollListBy moves the list content on Lollipop and later; older
                        // versions use View.scrollBy, which shifts the view's own scroll offset.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                            myAppsList.scrollListBy(15);
                        else//for kitkat
                            myAppsList.scrollBy(0,15);


                    }

                    public void onFinish() {
                        ScrollDown();
                    }

                }.start();//countdown close
            }
        });

    }


    private void ScrollDown()
    {
        myAppsList.post(new Runnable() {
            @Override
            public void run() {
                // Mirrors ScrollUp with -15 px per tick, covering about the same distance back.
                new CountDownTimer(700, 20 ) {

                    @SuppressLint("NewApi")
                    public void onTick(long millisUntilFinished) {
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                            myAppsList.scrollListBy(-15);
                        else//for kitkat
                            myAppsList.scrollBy(0,-15);
                    }

                    public void onFinish() {
                        // Resets the view's own scroll offset, which the pre-Lollipop path
                        // changed.
                        myAppsList.scrollTo(0,0);
                    }

                }.start();//countdown close
            }
        });

    }

    /**
     * Reads the default display size in pixels; it runs in onCreateView, before onStart uses both
     * values to size the window.
     */
    private void getScreenSIze()
    {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        ScreenWidth = displaymetrics.widthPixels;
        ScreenHeight = displaymetrics.heightPixels;

    }

    /**
     * Stores the app as rated, so RateBool reads false from then on and dialog 1 stops being
     * chosen; the dialog is dismissed after the store opens.
     */
    public void rateUs_OpenAppInPlayStore()
    {
        AppPreferences.getInstance(getActivity().getApplicationContext()).setAppRate(false);

        getActivity().startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=org.dalrodor.calculatorplus3")));
       // Close dialog
        dismiss();
    }

    /**
     * Opens the paid version's store page and dismisses; each caller also finishes the activity
     * right after.
     */
    public void proVersion_OpenAppInPlayStore()
    {

        getActivity().startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=org.dalrodor.calculatorplus3pd")));
        dismiss();
    }

    // called when purchase notification arrives
    @Override
    public void receivedBroadcast() {
        // Received a broadcast notification that the inventory of items has changed
        try {
            // Re-reads ownership, so mGotInventoryListener refreshes mIsPremium and the stored
            // flag.
            mHelper.queryInventoryAsync(mGotInventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            complain("Error querying inventory. Another async operation in progress.");
        }
    }



    // User clicked the "Upgrade to Premium" button.
    public void onUpgradeAppButtonClicked(View arg0) {

        String payload = "";

        try {
            // Starts the store purchase screen with RC_REQUEST; its result returns through
            // onActivityResult, where the helper gets the first chance to handle it.
            mHelper.launchPurchaseFlow(getActivity(), SKU_PREMIUM, RC_REQUEST,
                    mPurchaseFinishedListener, payload);
        } catch (IabHelper.IabAsyncInProgressException e) {
            complain("Error launching purchase flow. Another async operation in progress.");

        }



        AppPreferences.getInstance(getActivity().getApplicationContext()).setAppPurchase(true);
        alert("");
        dismiss();

    }

    // We're being destroyed. It's important to dispose of the helper here!
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Null when setup failed or never finished, in which case there is nothing to unregister.
        if (mBroadcastReceiver != null) {
           getActivity().unregisterReceiver(mBroadcastReceiver);
        }

        if (mHelper != null) {
                // Don't forget to dispose of the helper though!
                mHelper.disposeWhenFinished();
                // Nulling the field is what the billing callbacks check to stop after the fragment
                // is destroyed.
                mHelper = null;
        }
    }


    // We're a being a good citizen and responding to the result of an activity we started.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Pass on the activity result to the helper for handling
        if (mHelper == null || mHelper.handleActivityResult(requestCode, resultCode, data)) {

        } else {

            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);

        }

    }

    /**
     * Prefixes the message with "Error: " and passes it on to alert.
     */
    void complain(String message) {
        alert("Error: " + message);

    }

    void alert(String message) {

        try {

            MainActivity ma = new MainActivity();
            ma.setPremiumStateFirst(true);

        } catch (Exception e) {

            e.printStackTrace();

        }

    }


    // Verifies the developer payload of a purchase; the payload is not checked, every purchase is accepted.
    boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();

        return true;
    }

    // SKUs for our products: the premium upgrade (non-consumable)
    static final String SKU_PREMIUM = "premium";


    static final int RC_REQUEST = 10001; // some arbitrary number to differentiate the activity
}
