/*
 * Gathers int ids. Twelve numbered fields hold literal values, and the named fields copy R.string
 * values when the class is initialized. None is final, so every reader gets the field's current
 * value rather than a copy compiled in.
 */
package resources;

import com.velmerel.vocabulary.R;

/**
 * Abstract with no abstract members, so it only holds static fields and cannot be created with
 * new.
 */
public abstract class StringIds {
    /**
     * Fields sit in string order of their names, so stringId10 to stringId12 come before
     * stringId2. Read in numeric name order, the values rise from stringId to stringId12.
     */
    public static int stringId                   = 0x7f12037f;
    public static int stringId10                  = 0x7f120fe7;
    public static int stringId11                  = 0x7f120fef;
    public static int stringId12                  = 0x7f120ff8;
    public static int stringId2                   = 0x7f120408;
    public static int stringId3                   = 0x7f1205b2;
    public static int stringId4                   = 0x7f1205b3;
    public static int stringId5                   = 0x7f120848;
    public static int stringId6                   = 0x7f120e84;
    public static int stringId7                   = 0x7f120f44;
    public static int stringId8                   = 0x7f120f45;
    public static int stringId9                   = 0x7f120f46;

    // Named resources: each field points at the resource R names after it.
    public static int account = R.string.account;
    /**
     * Like this one, each field name is the camelCase form of its R name, apart from watermark,
     * and the list runs alphabetically by field name.
     */
    public static int age = R.string.age;
    public static int appName = R.string.app_name;
    public static int background = R.string.background;
    public static int bible = R.string.bible;
    public static int copyText = R.string.copy_text;
    public static int dislike = R.string.dislike;
    public static int facebook = R.string.facebook;
    public static int facebookMessenger = R.string.facebook_messenger;
    public static int facebookReels = R.string.facebook_reels;
    public static int facebookStories = R.string.facebook_stories;
    public static int facts = R.string.facts;
    public static int feedback = R.string.feedback;
    public static int gender = R.string.gender;
    public static int help = R.string.help;
    public static int iam = R.string.iam;
    public static int instagram = R.string.instagram;
    public static int instagramReels = R.string.instagram_reels;
    public static int instagramStories = R.string.instagram_stories;
    public static int language = R.string.language;
    public static int level = R.string.level;
    public static int login = R.string.login;
    public static int manageSubscription = R.string.manage_subscription;
    public static int mode = R.string.mode;
    public static int moodlight = R.string.moodlight;
    public static int more = R.string.more;
    public static int motivation = R.string.motivation;
    public static int mutedWords = R.string.muted_words;
    public static int openSourceLicenses = R.string.open_source_licenses;
    public static int otherApps = R.string.other_apps;
    public static int pinWidget = R.string.pin_widget;
    public static int privacyPolicy = R.string.privacy_policy;
    public static int report = R.string.report;
    public static int review = R.string.review;
    public static int saveImage = R.string.save_image;
    public static int saveVideo = R.string.save_video;
    public static int shareApp = R.string.share_app;
    public static int sounds = R.string.sounds;
    public static int terms = R.string.terms;
    public static int tiktok = R.string.tiktok;
    public static int twitter = R.string.twitter;
    public static int unpinWidget = R.string.unpin_widget;
    public static int username = R.string.username;
    /**
     * This field drops the _default suffix of R.string.watermark_default, so a search for
     * watermark_default finds this line rather than a field of that name.
     */
    public static int watermark = R.string.watermark_default;
    public static int watermarkDisabled = R.string.watermark_disabled;
    public static int whatsapp = R.string.whatsapp;
}
