/*
 * Copies the generated R ids of the app package into nested classes, one per resource kind, so the
 * rest of the code names resources through ResourceIds. Each field takes the R constant of the
 * same name, so renaming or removing a resource breaks compilation here until the field changes
 * with it.
 */
package app.network;

import net.selvatro.android.bankcetgk.lite.R;

/**
 * The app's resource ids by kind, each under its resource's own name.
 */
public final class ResourceIds {
    /**
     * Layout ids for inflate calls. main here and ViewIds.main are different ints, since R keeps
     * each kind apart.
     */
    public static final class LayoutIds {
        public static final int about_layout = R.layout.about_layout;
        public static final int alert_dialog_layout = R.layout.alert_dialog_layout;
        public static final int alert_dialog_two_button_layout = R.layout.alert_dialog_two_button_layout;
        public static final int custom_alert_dialog_layout = R.layout.custom_alert_dialog_layout;
        public static final int custom_alert_dialog_row_layout = R.layout.custom_alert_dialog_row_layout;
        public static final int feedback_layout = R.layout.feedback_layout;
        public static final int help_layout = R.layout.help_layout;
        public static final int main = R.layout.main;
        /**
         * Inflated by QuestionFragment through inflateOverlay, which casts the root's layout
         * params to FrameLayout.LayoutParams; those come from the container passed to inflate, so
         * this layout must be inflated into a FrameLayout.
         */
        public static final int question_fragment_layout = R.layout.question_fragment_layout;
        public static final int registration_layout = R.layout.registration_layout;
        public static final int result_fragment_layout = R.layout.result_fragment_layout;
        public static final int review_fragment_layout = R.layout.review_fragment_layout;
        public static final int score_alert_dialog_layout = R.layout.score_alert_dialog_layout;
        public static final int score_fragment_layout = R.layout.score_fragment_layout;
        public static final int test_mode_layout = R.layout.test_mode_layout;
        public static final int title_layout = R.layout.title_layout;
        public static final int top_score_fragment_layout = R.layout.top_score_fragment_layout;
        public static final int top_score_fragment_support_layout = R.layout.top_score_fragment_support_layout;
    }

    /**
     * View ids for findViewById. Several share a name with a string id, such as next, previous,
     * submit, send and register; the nested class in the path picks which int is meant.
     */
    public static final class ViewIds {
        public static final int aboutText12 = R.id.aboutText12;
        public static final int aboutText15 = R.id.aboutText15;
        public static final int answersList = R.id.answersList;
        public static final int bt_custom_dialog_negative = R.id.bt_custom_dialog_negative;
        public static final int bt_custom_dialog_neutral = R.id.bt_custom_dialog_neutral;
        public static final int bt_custom_dialog_positive = R.id.bt_custom_dialog_positive;
        public static final int button10 = R.id.button10;
        public static final int button20 = R.id.button20;
        public static final int button30 = R.id.button30;
        public static final int button31 = R.id.button31;
        public static final int button40 = R.id.button40;
        public static final int button41 = R.id.button41;
        public static final int button50 = R.id.button50;
        public static final int cont = R.id.cont;
        /**
         * The overlay host: replaceOnTop replaces into it, and FragmentTransaction.run looks it up
         * on the activity, so the activity's layout needs a ViewGroup with this id; a replace
         * detaches every fragment recorded under it.
         */
        public static final int container = R.id.container;
        public static final int daily = R.id.daily;
        public static final int desc1 = R.id.desc1;
        public static final int desc2 = R.id.desc2;
        public static final int desc3 = R.id.desc3;
        public static final int feedbackInput = R.id.feedbackInput;
        public static final int furtherinsideScrollView = R.id.furtherinsideScrollView;
        public static final int hl = R.id.hl;
        public static final int includedTitle = R.id.includedTitle;
        public static final int infoTextView1 = R.id.infoTextView1;
        public static final int insideScrollView = R.id.insideScrollView;
        public static final int latest = R.id.latest;
        public static final int layout_custom_dialog_content = R.id.layout_custom_dialog_content;
        public static final int ll1 = R.id.ll1;
        public static final int ll2 = R.id.ll2;
        /**
         * Same name as LayoutIds.main, but a view id, not the layout.
         */
        public static final int main = R.id.main;
        public static final int main_menu = R.id.main_menu;
        public static final int masterInfo = R.id.masterInfo;
        public static final int message = R.id.message;
        public static final int messageButton = R.id.messageButton;
        public static final int message_icon = R.id.message_icon;
        public static final int monthly = R.id.monthly;
        public static final int nameInput = R.id.nameInput;
        public static final int nameText = R.id.nameText;
        public static final int negativeButton = R.id.negativeButton;
        public static final int neutralButton = R.id.neutralButton;
        public static final int next = R.id.next;
        public static final int options = R.id.options;
        public static final int positiveButton = R.id.positiveButton;
        public static final int previous = R.id.previous;
        public static final int questionNumber = R.id.questionNumber;
        public static final int questionText = R.id.questionText;
        public static final int register = R.id.register;
        public static final int scoreText = R.id.scoreText;
        public static final int scrollView = R.id.scrollView;
        public static final int send = R.id.send;
        public static final int submit = R.id.submit;
        public static final int text_header_selvatro = R.id.text_header_selvatro;
        public static final int timeLabel = R.id.timeLabel;
        public static final int timeText = R.id.timeText;
        public static final int timerText = R.id.timerText;
        public static final int titleView = R.id.titleView;
        public static final int tv_custom_dialog_message = R.id.tv_custom_dialog_message;
        public static final int tv_custom_dialog_title = R.id.tv_custom_dialog_title;
        public static final int view_answers = R.id.view_answers;
        public static final int weekly = R.id.weekly;
        public static final int weeklyBest = R.id.weeklyBest;
        public static final int weeklyBestView = R.id.weeklyBestView;
    }

    /**
     * String ids, read with getString or getResources().getString; the int is a key, not the text.
     */
    public static final class StringIds {
        public static final int analytics_app_key = R.string.analytics_app_key;
        public static final int answers_loading = R.string.answers_loading;
        public static final int app_name = R.string.app_name;
        public static final int cancel = R.string.cancel;
        public static final int confirm_quit_test = R.string.confirm_quit_test;
        public static final int confirm_submit = R.string.confirm_submit;
        public static final int continue_text = R.string.continue_text;
        public static final int daily_reminder_text = R.string.daily_reminder_text;
        public static final int feedback_empty = R.string.feedback_empty;
        public static final int feedback_hint = R.string.feedback_hint;
        public static final int feedback_subject = R.string.feedback_subject;
        public static final int finish = R.string.finish;
        public static final int help_text = R.string.help_text;
        public static final int main_menu = R.string.main_menu;
        /**
         * One label per main menu button; the suffixes match the button ids in ViewIds, button10
         * to button50.
         */
        public static final int main_menu_btn10 = R.string.main_menu_btn10;
        public static final int main_menu_btn20 = R.string.main_menu_btn20;
        public static final int main_menu_btn30 = R.string.main_menu_btn30;
        public static final int main_menu_btn31 = R.string.main_menu_btn31;
        public static final int main_menu_btn40 = R.string.main_menu_btn40;
        public static final int main_menu_btn41 = R.string.main_menu_btn41;
        public static final int main_menu_btn50 = R.string.main_menu_btn50;
        /**
         * more_apps_N_package and more_apps_N_text come in numbered pairs, 1 to 3.
         */
        public static final int more_apps_1_package = R.string.more_apps_1_package;
        public static final int more_apps_1_text = R.string.more_apps_1_text;
        public static final int more_apps_2_package = R.string.more_apps_2_package;
        public static final int more_apps_2_text = R.string.more_apps_2_text;
        public static final int more_apps_3_package = R.string.more_apps_3_package;
        public static final int more_apps_3_text = R.string.more_apps_3_text;
        public static final int more_apps_new_text = R.string.more_apps_new_text;
        public static final int next = R.string.next;
        public static final int no = R.string.no;
        public static final int not_answered = R.string.not_answered;
        public static final int online_test_popup_text = R.string.online_test_popup_text;
        public static final int pd_fetching = R.string.pd_fetching;
        public static final int pd_please_wait = R.string.pd_please_wait;
        public static final int pd_submitting = R.string.pd_submitting;
        public static final int previous = R.string.previous;
        /**
         * The text QuestionFragment shows on a network error or an empty question set.
         */
        public static final int qlr_request_failed = R.string.qlr_request_failed;
        public static final int question_number = R.string.question_number;
        public static final int rate_now = R.string.rate_now;
        public static final int rating_later = R.string.rating_later;
        public static final int rating_string = R.string.rating_string;
        public static final int rating_string_for_feedback = R.string.rating_string_for_feedback;
        public static final int rating_string_for_playstore = R.string.rating_string_for_playstore;
        public static final int register = R.string.register;
        public static final int registration_empty = R.string.registration_empty;
        public static final int registration_hint = R.string.registration_hint;
        public static final int registration_title = R.string.registration_title;
        public static final int review_row = R.string.review_row;
        public static final int review_title = R.string.review_title;
        public static final int score_alert_other_store = R.string.score_alert_other_store;
        public static final int score_alert_rate = R.string.score_alert_rate;
        public static final int score_alert_text = R.string.score_alert_text;
        public static final int send = R.string.send;
        /**
         * QuestionFragment.post appends a path such as "practice" right after this text with
         * nothing in between, so any separator must be part of this string.
         */
        public static final int server_url = R.string.server_url;
        public static final int submit = R.string.submit;
        public static final int submit_try_again = R.string.submit_try_again;
        public static final int time_label = R.string.time_label;
        public static final int top_daily = R.string.top_daily;
        public static final int top_latest = R.string.top_latest;
        public static final int top_monthly = R.string.top_monthly;
        public static final int top_weekly = R.string.top_weekly;
        public static final int view_answers = R.string.view_answers;
        public static final int weekly_best_label = R.string.weekly_best_label;
        public static final int yes = R.string.yes;
        public static final int your_score = R.string.your_score;
    }

    /**
     * Style ids; CustomAlertDialog's constructor hands such an id to Dialog as its theme.
     */
    public static final class Styles {
        public static final int customDialogTheme = R.style.customDialogTheme;
    }

    public static final class Drawables {
        public static final int ques = R.drawable.ques;
    }

    /**
     * Dimension ids; getDimension returns their value in pixels as a float.
     */
    public static final class DimenIds {
        public static final int answer_ad_height = R.dimen.answer_ad_height;
        /**
         * inflateOverlay casts the pixel value to int, then multiplies by index + 1: at 16.5 px
         * and index 2 that is 16 × 3 = 48 px of left margin.
         */
        public static final int screen_padding = R.dimen.screen_padding;
    }

    /**
     * Animation ids for setCustomAnimations.
     */
    public static final class AnimIds {
        /**
         * replaceOnTop's enter animation; FragmentTransaction skips a 0 id, and a real resource id
         * is never 0, so it plays on every replaceOnTop.
         */
        public static final int slide_in = R.anim.slide_in;
        /**
         * Set as the exit animation, which run uses only for hide steps, so the views a replace
         * detaches vanish without it.
         */
        public static final int slide_out = R.anim.slide_out;
    }

    /**
     * Color ids. Field names copy the resource names exactly, capitals included, as Black and
     * White show.
     */
    public static final class ColorIds {
        public static final int Black = R.color.Black;
        public static final int White = R.color.White;
        public static final int button_background = R.color.button_background;
        public static final int dialog_background = R.color.dialog_background;
        public static final int menu_background = R.color.menu_background;
        public static final int overlay_background = R.color.overlay_background;
    }
}
