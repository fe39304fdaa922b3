/*
 * Shows a screen listing other apps, each as a row with icon, title and description, plus links to
 * rate this app, open reminders and view the privacy policy. onCreate sets up the header and the
 * three text links. It then builds appList in a fixed order, skipping any entry whose package name
 * is contained in the literal "com.velmerel.vocabulary", and calls generateUi to inflate one row
 * per entry. Tapping a row first reports the app's name through sendActionMSession, which logs an
 * analytics event with a short label, and then opens that app's store page. The analytics session
 * is ended in onStop.
 */
package com.velmerel.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.velmerel.Quotes;
import com.velmerel.uc.AppBean;
import com.velmerel.uc.Header;
import com.velmerel.util.RateDialog;
import com.velmerel.vocabulary.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * More activity
 * This is list of all apps that are made by the same publisher
 */
public class MoreActivity extends AppCompatActivity {

    /**
     * generateUi reassigns these row views for each row, so after it runs they refer to the last
     * row's views only. Each row's listener reads its data from the view tag, not from these
     * fields.
     */
    private ImageView ivOtherAppIcon;
    private TextView txtAppTitle, txtAppDesc, privacyPolicy;
    private TextView txtReminders;
    private TextView review;
    private RelativeLayout rlMain;
    /**
     * Scratch reference reused while building appList. Each entry gets a new AppBean assigned
     * here, filled in and then added, so the list holds distinct objects.
     */
    private AppBean appBean;
    private LinearLayout llContainer;
    private ArrayList<AppBean> appList;
    private Header ucHeader;
    private FlurryAgent mFlurryAgent;
    /**
     * Replaced with a fresh map on every sendActionMSession call, so parameters from an earlier
     * tap never carry into a later event.
     */
    private Map<String, String> articleParams;
    private String flavor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_more);

        // Taken from Quotes and used both for logging row taps and for ending the session in
        // onStop.
        mFlurryAgent = Quotes.getmFlurryAgent();

        ucHeader = (Header) findViewById(R.id.ucHeader);
        // The header's refresh and reminder icons are hidden, and its "more" icon becomes a back
        // arrow whose only action is to finish this activity.
        ucHeader.ivRefresh.setVisibility(View.INVISIBLE);
        ucHeader.ivReminder.setVisibility(View.INVISIBLE);
        ucHeader.ivMore.setImageResource(R.drawable.ico_arrow);
        ucHeader.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        llContainer = (LinearLayout) findViewById(R.id.llContainer);

        // flavor name; love flavors map to "dailylove"
        flavor = "vocabulary";
        if(flavor.contains("love")) {
            flavor = "dailylove";
        }

        // Each tap constructs a new RateDialog with this activity as its context.
        review = (TextView) findViewById(R.id.txtReviewApp);
        review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RateDialog(MoreActivity.this);
            }
        });

        txtReminders = (TextView) findViewById(R.id.txtReminders);
        txtReminders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the reminders screen on top of this one, leaving this activity in the back
                // stack.
                Intent i = new Intent(MoreActivity.this, ReminderActivity.class);
                startActivity(i);
            }
        });

        privacyPolicy = (TextView) findViewById(R.id.txtPrivacyPolicy);
        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacyPolicy();
            }
        });


        // Rows appear on screen in the order entries are added below.
        appList = new ArrayList<AppBean>();

        appBean = new AppBean();
        appBean.appLogoName = R.drawable.ic_motivation;
        appBean.appName = "Motivation";
        appBean.appDescr = "Hundreds of inspirational quotes";
        appBean.appPackageName = "com.velmerel.motivation";
        // An entry is kept only if its package name is not a substring of
        // "com.velmerel.vocabulary". For "com.velmerel.motivation" the check finds no match, so
        // the entry is added. For the Vocabulary entry further down, the string contains itself,
        // so that entry is dropped and this app never lists itself.
        if (!"com.velmerel.vocabulary".contains(appBean.appPackageName)) {
            appList.add(appBean);
        }

        appBean = new AppBean();
        appBean.appLogoName = R.drawable.ic_facts;
        appBean.appName = "Did you know?";
        appBean.appDescr = "interesting facts you didn't know";
        appBean.appPackageName = "com.velmerel.facts";
        if (!"com.velmerel.vocabulary".contains(appBean.appPackageName)) {
            appList.add(appBean);
        }

        appBean = new AppBean();
        appBean.appLogoName = R.drawable.ic_jokes;
        appBean.appName = "Laugh My App off";
        appBean.appDescr = "Funny jokes every day";
        appBean.appPackageName = "com.velmerel.jokes";
        if (!"com.velmerel.vocabulary".contains(appBean.appPackageName)) {
            appList.add(appBean);
        }

        appBean = new AppBean();
        appBean.appLogoName = R.drawable.ic_hacks;
        appBean.appName = "Life Hacks";
        appBean.appDescr = "Tips to make your life better";
        appBean.appPackageName = "com.velmerel.hacks";
        // The entries from Life Hacks through Sport Quotes are added without the package-name
        // check, so they always appear.
        appList.add(appBean);

        appBean = new AppBean();
        appBean.appLogoName = R.drawable.ic_life;
        appBean.appName = "Life Quotes";
        appBean.appDescr = "Inspirational philosophy quotes";
        appBean.appPackageName = "com.velmerel.life";
        appList.add(appBean);

        appBean = new AppBean();
        appBean.appLogoName = R.drawable.ic_lyrics;
        appBean.appName = "Lyrics";
        appBean.appDescr = "Popular song lyrics";
        appBean.appPackageName = "com.velmerel.lyrics";
        appList.add(appBean);

        appBean = new AppBean();
        appBean.appLogoName = R.drawable.ic_observations;
        appBean.appName = "Observations";
        appBean.appDescr = "Funny shower thoughts";
        appBean.appPackageName = "com.velmerel.observations";
        appList.add(appBean);

        appBean = new AppBean();
        appBean.appLogoName = R.drawable.ic_questions;
        appBean.appName = "Questions";
        appBean.appDescr = "Know yourself better";
        appBean.appPackageName = "com.velmerel.questions";
        appList.add(appBean);

        appBean = new AppBean();
        appBean.appLogoName = R.drawable.ic_riddles;
        appBean.appName = "Riddles";
        appBean.appDescr = "Guess the answer";
        appBean.appPackageName = "com.velmerel.riddles";
        appList.add(appBean);

        appBean = new AppBean();
        appBean.appLogoName = R.drawable.ic_sport;
        appBean.appName = "Sport Quotes";
        appBean.appDescr = "Quotes from elite athletes";
        appBean.appPackageName = "com.velmerel.sport";
        appList.add(appBean);

        appBean = new AppBean();
        appBean.appLogoName = R.drawable.ic_history;
        appBean.appName = "History Events";
        appBean.appDescr = "Past events with their dates";
        appBean.appPackageName = "com.velmerel.history";
        if (!"com.velmerel.vocabulary".contains(appBean.appPackageName)) {
            appList.add(appBean);
        }

        appBean = new AppBean();
        appBean.appLogoName = R.drawable.ic_bible;
        appBean.appName = "Bible Quotes";
        appBean.appDescr = "Quotes from the Bible";
        appBean.appPackageName = "com.velmerel.bible";
        if (!"com.velmerel.vocabulary".contains(appBean.appPackageName)) {
            appList.add(appBean);
        }

        appBean = new AppBean();
        appBean.appLogoName = R.drawable.ic_mindful;
        appBean.appName = "Mindful Quotes";
        appBean.appDescr = "Mindfulness inspiration";
        appBean.appPackageName = "com.velmerel.mindfulness";
        if (!"com.velmerel.vocabulary".contains(appBean.appPackageName)) {
            appList.add(appBean);
        }

        appBean = new AppBean();
        appBean.appLogoName = R.drawable.ic_trivia;
        appBean.appName = "Trivia Q&A";
        appBean.appDescr = "Questions and Answers for trivia";
        appBean.appPackageName = "com.velmerel.trivia";
        if (!"com.velmerel.vocabulary".contains(appBean.appPackageName)) {
            appList.add(appBean);
        }

        appBean = new AppBean();
        appBean.appLogoName = R.drawable.ic_movie;
        appBean.appName = "Movie Quotes";
        appBean.appDescr = "The most memorable movie quotes";
        appBean.appPackageName = "com.velmerel.movie";
        if (!"com.velmerel.vocabulary".contains(appBean.appPackageName)) {
            appList.add(appBean);
        }

        appBean = new AppBean();
        appBean.appLogoName = R.drawable.ic_pickup;
        appBean.appName = "Pickup";
        // Here the package name is set before the description, unlike the other entries. The
        // result is the same because each line is a plain field assignment.
        appBean.appPackageName = "com.velmerel.pickup";
        appBean.appDescr = "Pick up lines to impress and seduce";
        if (!"com.velmerel.vocabulary".contains(appBean.appPackageName)) {
            appList.add(appBean);
        }

        appBean = new AppBean();
        appBean.appLogoName = R.drawable.ic_cheer;
        appBean.appName = "Pocket Cheerleader";
        appBean.appDescr = "Stay focused and motivated";
        appBean.appPackageName = "com.velmerel.cheerleader";
        if (!"com.velmerel.vocabulary".contains(appBean.appPackageName)) {
            appList.add(appBean);
        }

        appBean = new AppBean();
        appBean.appLogoName = R.drawable.ic_women;
        appBean.appName = "Woman Empowerment";
        appBean.appDescr = "Motivational quotes for women";
        appBean.appPackageName = "com.velmerel.women";
        if (!"com.velmerel.vocabulary".contains(appBean.appPackageName)) {
            appList.add(appBean);
        }

        appBean = new AppBean();
        appBean.appLogoName = R.drawable.ic_love;
        appBean.appName = "Daily Love";
        appBean.appDescr = "Love quotes everyday";
        appBean.appPackageName = "com.velmerel.dailylove";
        if (!"com.velmerel.vocabulary".contains(appBean.appPackageName)) {
            appList.add(appBean);
        }


        appBean = new AppBean();
        appBean.appLogoName = R.drawable.ic_iam;
        appBean.appName = "I am";
        appBean.appDescr = "Personal affirmations";
        appBean.appPackageName = "com.velmerel.iam";
        if (!"com.velmerel.vocabulary".contains(appBean.appPackageName)) {
            appList.add(appBean);
        }

        appBean = new AppBean();
        appBean.appLogoName = R.drawable.ic_thankful;
        appBean.appName = "Thankful";
        appBean.appDescr = "Personal affirmations";
        appBean.appPackageName = "com.velmerel.thankful";
        if (!"com.velmerel.vocabulary".contains(appBean.appPackageName)) {
            appList.add(appBean);
        }

        appBean = new AppBean();
        appBean.appLogoName = R.drawable.ic_vocabulary;
        appBean.appName = "Vocabulary";
        appBean.appDescr = "Expand your vocabulary";
        appBean.appPackageName = "com.velmerel.vocabulary";
        // This is the one entry the check removes, because its package name equals the checked
        // string exactly.
        if (!"com.velmerel.vocabulary".contains(appBean.appPackageName)) {
            appList.add(appBean);
        }

        appBean = new AppBean();
        appBean.appLogoName = R.drawable.ic_palabras;
        appBean.appName = "Palabras";
        appBean.appDescr = "Learn Spanish word by word";
        appBean.appPackageName = "com.velmerel.palabras";
        if (!"com.velmerel.vocabulary".contains(appBean.appPackageName)) {
            appList.add(appBean);
        }

        // Rows are built only after appList is complete, and generateUi reads the list once.
        generateUi();
    }

    /**
     * Generate Custom UI
     */

    private void generateUi() {
        // Clearing first means a repeated call replaces the rows instead of appending duplicates.
        llContainer.removeAllViews();
        for (AppBean appInfo : appList) {
            // Inflated without a parent; the row is attached to llContainer at the end of this
            // loop iteration.
            View child = LayoutInflater.from(MoreActivity.this).inflate(R.layout.row_apps, null);
            ivOtherAppIcon = (ImageView) child.findViewById(R.id.ivOtherAppIcon);
            txtAppTitle = (TextView) child.findViewById(R.id.txtAppTitle);
            txtAppDesc = (TextView) child.findViewById(R.id.txtAppDesc);
            rlMain = (RelativeLayout) child.findViewById(R.id.rlMain);
            // Set UI
            ivOtherAppIcon.setImageResource(appInfo.appLogoName);
            txtAppTitle.setText(appInfo.appName);
            txtAppDesc.setText(appInfo.appDescr);
            // The AppBean is stored on the clickable layout so the listener can tell which app was
            // tapped from the clicked view itself.
            rlMain.setTag(appInfo);
            rlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppBean pIngo = (AppBean) v.getTag();
                    try {
                        // The analytics event is sent before the store is opened, so a tap is
                        // logged even when the market intent fails and the browser fallback runs.
                        sendActionMSession(pIngo.appName);


                        Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + pIngo.appPackageName));

                        startActivity(marketIntent);
                    } catch (ActivityNotFoundException anfe) {
                        // No market app, open the store page in the browser
                        Intent browsIntent = new Intent(Intent.ACTION_VIEW, Uri
                                .parse("https://play.google.com/store/apps/details?id=" + pIngo.appPackageName));
                        startActivity(browsIntent);

                    }

                }
            });
            llContainer.addView(child);
        }
    }

    /**
     * Maps the tapped app's display name to a short label stored under "Selected", comparing
     * case-insensitively, and logs it as the "Quote apps selected" event. Some labels differ from
     * the display name: "Did you know?" becomes "Facts" and "Laugh My App off" becomes "Jokes";
     * others are copied unchanged. Every name built in onCreate has a branch, and a name with no
     * branch logs nothing. A new entry added to appList needs a matching branch here for its taps
     * to be logged.
     */
    private void sendActionMSession(String appName) {
        articleParams = new HashMap<String, String>();
        if ("com.velmerel.vocabulary" == appName ){
            Toast.makeText(MoreActivity.this, "ieeee", Toast.LENGTH_SHORT).show();
        }
        // Only the first matching branch runs, so each tap logs at most one event.
        if (appName.equalsIgnoreCase("Did you know?")) {
            articleParams.put("Selected", "Facts");
            mFlurryAgent.logEvent("Quote apps selected", articleParams);
        }else if (appName.equalsIgnoreCase("Pickup")) {
            articleParams.put("Selected", "Pickup");
            mFlurryAgent.logEvent("Quote apps selected", articleParams);
        }else if (appName.equalsIgnoreCase("Pocket Cheerleader")) {
            articleParams.put("Selected", "Cheer");
            mFlurryAgent.logEvent("Quote apps selected", articleParams);
        }else if (appName.equalsIgnoreCase("Woman Empowerment")) {
            articleParams.put("Selected", "Woman");
            mFlurryAgent.logEvent("Quote apps selected", articleParams);
        } else if (appName.equalsIgnoreCase("Laugh My App off")) {
            articleParams.put("Selected", "Jokes");
            mFlurryAgent.logEvent("Quote apps selected", articleParams);
        }else if (appName.equalsIgnoreCase("Daily Love")) {
            articleParams.put("Selected", "Love");
            mFlurryAgent.logEvent("Quote apps selected", articleParams);
        }else if (appName.equalsIgnoreCase("I am")) {
            articleParams.put("Selected", "I am");
            mFlurryAgent.logEvent("Quote apps selected", articleParams);
        }else if (appName.equalsIgnoreCase("Palabras")) {
            articleParams.put("Selected", "Palabras");
            mFlurryAgent.logEvent("Quote apps selected", articleParams);
        } else if (appName.equalsIgnoreCase("Thankful")) {
            articleParams.put("Selected", "Thankful");
            mFlurryAgent.logEvent("Quote apps selected", articleParams);
        } else if (appName.equalsIgnoreCase("Vocabulary")) {
            articleParams.put("Selected", "Vocabulary");
            mFlurryAgent.logEvent("Quote apps selected", articleParams);
        }else if (appName.equalsIgnoreCase("Motivation")) {
            articleParams.put("Selected", "Motivation");
            mFlurryAgent.logEvent("Quote apps selected", articleParams);
        }else if (appName.equalsIgnoreCase("History Events")) {
            articleParams.put("Selected", "History Events");
            mFlurryAgent.logEvent("Quote apps selected", articleParams);
        }else if (appName.equalsIgnoreCase("Bible Quotes")) {
            articleParams.put("Selected", "Bible Quotes");
            mFlurryAgent.logEvent("Quote apps selected", articleParams);
        }else if (appName.equalsIgnoreCase("Mindful Quotes")) {
            articleParams.put("Selected", "Mindful Quotes");
            mFlurryAgent.logEvent("Quote apps selected", articleParams);
        }else if (appName.equalsIgnoreCase("Trivia Q&A")) {
            articleParams.put("Selected", "Trivia Q&A");
            mFlurryAgent.logEvent("Quote apps selected", articleParams);
        }else if (appName.equalsIgnoreCase("Movie Quotes")) {
            articleParams.put("Selected", "Movie Quotes");
            mFlurryAgent.logEvent("Quote apps selected", articleParams);
        }else if (appName.equalsIgnoreCase("Life Hacks")) {
            articleParams.put("Selected", "Life Hacks");
            mFlurryAgent.logEvent("Quote apps selected", articleParams);
        }else if (appName.equalsIgnoreCase("Life Quotes")) {
            articleParams.put("Selected", "Life Quotes");
            mFlurryAgent.logEvent("Quote apps selected", articleParams);
        }else if (appName.equalsIgnoreCase("Lyrics")) {
            articleParams.put("Selected", "Lyrics");
            mFlurryAgent.logEvent("Quote apps selected", articleParams);
        }else if (appName.equalsIgnoreCase("Observations")) {
            articleParams.put("Selected", "Observations");
            mFlurryAgent.logEvent("Quote apps selected", articleParams);
        }else if (appName.equalsIgnoreCase("Questions")) {
            articleParams.put("Selected", "Questions");
            mFlurryAgent.logEvent("Quote apps selected", articleParams);
        }else if (appName.equalsIgnoreCase("Riddles")) {
            articleParams.put("Selected", "Riddles");
            mFlurryAgent.logEvent("Quote apps selected", articleParams);
        }else if (appName.equalsIgnoreCase("Sport Quotes")) {
            articleParams.put("Selected", "Sport Quotes");
            mFlurryAgent.logEvent("Quote apps selected", articleParams);
        }

    }

    /**
     * onStart, onResume and onPause only call the superclass and add no behaviour.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs after super.onStop() on every stop, including when the reminders screen or a store
        // page covers this activity.
        mFlurryAgent.onEndSession(this);
    }
    /**
     * Builds a string from a Unicode code point via Character.toChars, which yields two chars for
     * code points above 0xFFFF. For example, 0x41 gives "A", while 0x1F600 gives a surrogate pair.
     * An invalid code point makes toChars throw IllegalArgumentException.
     */
    public String getEmijoByUnicode(int unicode){
        return new String(Character.toChars(unicode));
    }
    public void showPrivacyPolicy() {
        // Opens the privacy policy URL with ACTION_VIEW, letting the system choose an app that can
        // display it.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://publisher.example/privacypolicy.htm"));
        startActivity(i);
    }
}
