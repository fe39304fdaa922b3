/*
 * Lists string resource IDs for UI labels, messages and hints as static int fields, each marked
 * @StringRes so lint checks where they are used.
 */
package app.res;

import androidx.annotation.StringRes;
import com.velmerel.vocabulary.R;

public abstract class StringIds {
    /**
     * Each value is a literal rather than a lookup, so it must equal the ID assigned when
     * resources are compiled; a mismatch shows the wrong text, or throws
     * Resources.NotFoundException when it is resolved.
     */
    @StringRes
    public static int titleText = 2131886429;
    @StringRes
    public static int messageText = 2131886532;
    @StringRes
    public static int okButton = 2131886533;
    @StringRes
    public static int cancelButton = 2131886534;
    @StringRes
    public static int loadingLabel = 2131886984;
    @StringRes
    public static int saveLabel = 2131887196;
    @StringRes
    public static int editLabel = 2131887285;
    @StringRes
    public static int deleteLabel = 2131888111;
    @StringRes
    public static int shareLabel = 2131888112;
    @StringRes
    public static int closeLabel = 2131888113;
    @StringRes
    public static int backLabel = 2131888114;
    @StringRes
    public static int nextLabel = 2131888127;
    @StringRes
    public static int doneLabel = 2131888128;
    @StringRes
    public static int retryLabel = 2131888133;
    @StringRes
    public static int errorHint = 2131888134;
    @StringRes
    public static int emptyHint = 2131888142;
    @StringRes
    public static int homeLabel = 2131888149;
    @StringRes
    public static int searchLabel = 2131888150;
    @StringRes
    public static int settingsLabel = 2131888151;
    @StringRes
    public static int helpLabel = 2131888152;
    @StringRes
    public static int profileLabel = 2131888153;
    @StringRes
    public static int aboutLabel = 2131889117;
    /**
     * The fields are not final, so any code can reassign an ID at runtime, and every later reader
     * sees the new value.
     */
    @StringRes
    public static int versionLabel = 2131890001;

    // Named resources: each field points at the resource R names after it.
    @StringRes
    public static int onboarding_categories_continue = R.string.onboarding_categories_continue;
    @StringRes
    public static int onboarding_categories_subtitle = R.string.onboarding_categories_subtitle;
    @StringRes
    public static int onboarding_categories_title = R.string.onboarding_categories_title;
    @StringRes
    public static int onboarding_personalization_secondary_button = R.string.onboarding_personalization_secondary_button;
    @StringRes
    public static int onboarding_personalization_secondary_title = R.string.onboarding_personalization_secondary_title;
    @StringRes
    public static int onboarding_streaks_card_text = R.string.onboarding_streaks_card_text;
    @StringRes
    public static int premiumPanelFourText = R.string.premium_panel_four_text;
    @StringRes
    public static int premiumPanelOneText = R.string.premium_panel_one_text;
    @StringRes
    public static int premiumPanelThreeText = R.string.premium_panel_three_text;
    @StringRes
    public static int premiumPanelTwoText = R.string.premium_panel_two_text;
    @StringRes
    public static int vocabulary_onboarding_welcome_continue = R.string.vocabulary_onboarding_welcome_continue;
    @StringRes
    public static int vocabulary_onboarding_welcome_description = R.string.vocabulary_onboarding_welcome_description;
    @StringRes
    public static int vocabulary_onboarding_welcome_instruction = R.string.vocabulary_onboarding_welcome_instruction;
    @StringRes
    public static int vocabulary_onboarding_welcome_main_go = R.string.vocabulary_onboarding_welcome_main_go;
    @StringRes
    public static int vocabulary_onboarding_welcome_main_go_detail = R.string.vocabulary_onboarding_welcome_main_go_detail;
    @StringRes
    public static int vocabulary_onboarding_welcome_main_meh = R.string.vocabulary_onboarding_welcome_main_meh;
    @StringRes
    public static int vocabulary_onboarding_welcome_main_oneBackCard = R.string.vocabulary_onboarding_welcome_main_one_back_card;
    @StringRes
    public static int vocabulary_onboarding_welcome_main_swipeRight = R.string.vocabulary_onboarding_welcome_main_swipe_right;
}
