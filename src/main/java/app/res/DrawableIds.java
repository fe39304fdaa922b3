/*
 * Lists drawable resource IDs for icons as static int fields, each marked @DrawableRes so lint
 * checks where they are used.
 */
package app.res;

import androidx.annotation.DrawableRes;
import com.velmerel.vocabulary.R;

public abstract class DrawableIds {
    /**
     * The values are fixed literals, so they stay valid only while they match the IDs compiled
     * into the app's resources.
     */
    @DrawableRes
    public static int iconLogo = 2131231051;
    @DrawableRes
    public static int iconBack = 2131231745;
    @DrawableRes
    public static int iconClose = 2131231766;
    @DrawableRes
    public static int iconHome = 2131231768;
    @DrawableRes
    public static int iconShare = 2131231864;
    @DrawableRes
    public static int iconBanner = 2131231865;
    @DrawableRes
    public static int iconStar = 2131231866;
    @DrawableRes
    public static int iconHeart = 2131231875;
    @DrawableRes
    public static int iconMenu = 2131231876;
    @DrawableRes
    public static int iconSearch = 2131231878;
    @DrawableRes
    public static int iconSettings = 2131231903;

    // Named resources: each field points at the resource R names after it.
    @DrawableRes
    public static int bibleWidgetsIcon = R.drawable.bible_widgets_icon;
    @DrawableRes
    public static int chipIllustration = R.drawable.chip_illustration;
    @DrawableRes
    public static int closeIcon = R.drawable.close_icon;
    @DrawableRes
    public static int day3NotificationPreview = R.drawable.day_3_notification_preview;
    @DrawableRes
    public static int factsIcon = R.drawable.facts_icon;
    @DrawableRes
    public static int footerIllustration = R.drawable.footer_illustration;
    @DrawableRes
    public static int generalIcon = R.drawable.general_icon;
    @DrawableRes
    public static int helpIllustration = R.drawable.help_illustration;
    @DrawableRes
    public static int iamIcon = R.drawable.iam_icon;
    @DrawableRes
    public static int icAccount = R.drawable.ic_account;
    @DrawableRes
    public static int icAge = R.drawable.ic_age;
    @DrawableRes
    public static int icApple = R.drawable.ic_apple;
    @DrawableRes
    public static int icBackground = R.drawable.ic_background;
    @DrawableRes
    public static int icBible = R.drawable.ic_bible;
    @DrawableRes
    public static int icCopyText = R.drawable.ic_copy_text;
    @DrawableRes
    public static int icDislike = R.drawable.ic_dislike;
    @DrawableRes
    public static int icFacebook = R.drawable.ic_facebook;
    @DrawableRes
    public static int icFacts = R.drawable.ic_facts;
    @DrawableRes
    public static int icFeedback = R.drawable.ic_feedback;
    @DrawableRes
    public static int icFollowFacebook = R.drawable.ic_follow_facebook;
    @DrawableRes
    public static int icFollowInstagram = R.drawable.ic_follow_instagram;
    @DrawableRes
    public static int icFollowTiktok = R.drawable.ic_follow_tiktok;
    @DrawableRes
    public static int icFollowTwitter = R.drawable.ic_follow_twitter;
    @DrawableRes
    public static int icGender = R.drawable.ic_gender;
    @DrawableRes
    public static int icGoogle = R.drawable.ic_google;
    @DrawableRes
    public static int icHelp = R.drawable.ic_help;
    @DrawableRes
    public static int icIam = R.drawable.ic_iam;
    @DrawableRes
    public static int icLanguage = R.drawable.ic_language;
    @DrawableRes
    public static int icLevel = R.drawable.ic_level;
    @DrawableRes
    public static int icManageSubscription = R.drawable.ic_manage_subscription;
    @DrawableRes
    public static int icMode = R.drawable.ic_mode;
    @DrawableRes
    public static int icMoodlight = R.drawable.ic_moodlight;
    @DrawableRes
    public static int icMore = R.drawable.ic_more;
    @DrawableRes
    public static int icMotivation = R.drawable.ic_motivation;
    @DrawableRes
    public static int icMute = R.drawable.ic_mute;
    @DrawableRes
    public static int iconButtonIcon = R.drawable.icon_button_icon;
    @DrawableRes
    public static int iconIllustration = R.drawable.icon_illustration;
    @DrawableRes
    public static int iconTextImage = R.drawable.icon_text_image;
    @DrawableRes
    public static int icOtherApps = R.drawable.ic_other_apps;
    @DrawableRes
    public static int icPinWidget = R.drawable.ic_pin_widget;
    @DrawableRes
    public static int icReport = R.drawable.ic_report;
    @DrawableRes
    public static int icReview = R.drawable.ic_review;
    @DrawableRes
    public static int icSaveAction = R.drawable.ic_save_action;
    @DrawableRes
    public static int icSaveSmall = R.drawable.ic_save_small;
    @DrawableRes
    public static int icShareApp = R.drawable.ic_share_app;
    @DrawableRes
    public static int icShareFacebook = R.drawable.ic_share_facebook;
    @DrawableRes
    public static int icShareFacebookMessenger = R.drawable.ic_share_facebook_messenger;
    @DrawableRes
    public static int icShareFacebookReels = R.drawable.ic_share_facebook_reels;
    @DrawableRes
    public static int icShareFacebookStories = R.drawable.ic_share_facebook_stories;
    @DrawableRes
    public static int icShareInstagram = R.drawable.ic_share_instagram;
    @DrawableRes
    public static int icShareInstagramReels = R.drawable.ic_share_instagram_reels;
    @DrawableRes
    public static int icShareInstagramStories = R.drawable.ic_share_instagram_stories;
    @DrawableRes
    public static int icShareOther = R.drawable.ic_share_other;
    @DrawableRes
    public static int icShareTiktok = R.drawable.ic_share_tiktok;
    @DrawableRes
    public static int icShareWhatsapp = R.drawable.ic_share_whatsapp;
    @DrawableRes
    public static int icSlack = R.drawable.ic_slack;
    @DrawableRes
    public static int icSounds = R.drawable.ic_sounds;
    @DrawableRes
    public static int icUsername = R.drawable.ic_username;
    @DrawableRes
    public static int icWatermarkDefault = R.drawable.ic_watermark_default;
    @DrawableRes
    public static int icWatermarkDisabled = R.drawable.ic_watermark_disabled;
    @DrawableRes
    public static int labelIllustration = R.drawable.label_illustration;
    @DrawableRes
    public static int lockedIllustration = R.drawable.locked_illustration;
    @DrawableRes
    public static int lottie_swipe = R.drawable.lottie_swipe;
    @DrawableRes
    public static int messageIllustration = R.drawable.message_illustration;
    @DrawableRes
    public static int moodAwesome = R.drawable.mood_awesome;
    @DrawableRes
    public static int moodBad = R.drawable.mood_bad;
    @DrawableRes
    public static int moodGood = R.drawable.mood_good;
    @DrawableRes
    public static int moodNeutral = R.drawable.mood_neutral;
    @DrawableRes
    public static int moodOther = R.drawable.mood_other;
    @DrawableRes
    public static int moodTerrible = R.drawable.mood_terrible;
    @DrawableRes
    public static int motivationIcon = R.drawable.motivation_icon;
    @DrawableRes
    public static int newLanguagesIcon = R.drawable.new_languages_icon;
    @DrawableRes
    public static int notificationIcon = R.drawable.notification_icon;
    @DrawableRes
    public static int onboarding_personalization_secondary_icon = R.drawable.onboarding_personalization_secondary_icon;
    @DrawableRes
    public static int premiumIcon = R.drawable.premium_icon;
    @DrawableRes
    public static int progressIllustration = R.drawable.progress_illustration;
    @DrawableRes
    public static int reasonFamily = R.drawable.reason_family;
    @DrawableRes
    public static int reasonFriends = R.drawable.reason_friends;
    @DrawableRes
    public static int reasonHealth = R.drawable.reason_health;
    @DrawableRes
    public static int reasonOther = R.drawable.reason_other;
    @DrawableRes
    public static int reasonRelationships = R.drawable.reason_relationships;
    @DrawableRes
    public static int reasonSleep = R.drawable.reason_sleep;
    @DrawableRes
    public static int reasonStudies = R.drawable.reason_studies;
    @DrawableRes
    public static int reasonWeather = R.drawable.reason_weather;
    @DrawableRes
    public static int reasonWork = R.drawable.reason_work;
    @DrawableRes
    public static int subtitleIllustration = R.drawable.subtitle_illustration;
    @DrawableRes
    public static int tabJourneyIcon = R.drawable.tab_journey_icon;
    @DrawableRes
    public static int tableIcon = R.drawable.table_icon;
    @DrawableRes
    public static int tableIconAlt = R.drawable.table_icon_alt;
    @DrawableRes
    public static int tabPracticeIcon = R.drawable.tab_practice_icon;
    @DrawableRes
    public static int tabProfileIcon = R.drawable.tab_profile_icon;
    @DrawableRes
    public static int tabStatsIcon = R.drawable.tab_stats_icon;
    @DrawableRes
    public static int tabTopicsIcon = R.drawable.tab_topics_icon;
    @DrawableRes
    public static int tabWordsIcon = R.drawable.tab_words_icon;
    @DrawableRes
    public static int textIllustration = R.drawable.text_illustration;
    @DrawableRes
    public static int tintedIllustration = R.drawable.tinted_illustration;
    @DrawableRes
    public static int titleIllustration = R.drawable.title_illustration;
    @DrawableRes
    public static int trialIcon = R.drawable.trial_icon;
    @DrawableRes
    public static int vocabularyIcon = R.drawable.vocabulary_icon;
    @DrawableRes
    public static int welcome_side_image = R.drawable.welcome_side_image;
}
