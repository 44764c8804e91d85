/*
 * Checks, under Robolectric, that the app's resources agree with how its code uses them: view ids
 * written as numbers in the code, a per-locale string, the views and types each class binds, where
 * list rows take taps, how labels read, and what help pages show. Layouts are checked in two ways.
 * viewIds reads their compiled XML through XmlResourceParser and collects android:id values.
 * inflate builds real views under the app theme, which assertType and getId then inspect. Locale
 * checks change Robolectric's qualifiers and read the string back through the application.
 */
package com.cyrolix.smartbed;

import android.app.Activity;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;

import com.cyrolix.smartbed.activity.ProblemShowActivity;
import com.cyrolix.smartbed.login.Screens;
import com.cyrolix.smartbed.report.SleepDiaryProblemActivity;
import com.cyrolix.smartbed.report.SleepInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The resources the code reads: numeric view ids written in the code, the string that
 * MyBaseActivity.checkLanguage compares per locale, and layouts holding the views their classes bind.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Each numeric id of an @Event/@OnClick handler is a view of the layout of the handler's class. */
    @Test
    public void numericIdsSitInTheirHandlersLayouts() throws Exception {
        // Each row pairs a layout with the literal ids that must appear among its views'
        // android:id values. One id may be listed for several layouts, as the same number appears
        // for both password layouts and for both serta remote fragments.
        Object[][] layouts = {
                {R.layout.activity_ble_one, new int[]{2131296427}},
                {R.layout.activity_checkv, new int[]{2131298125}},
                {R.layout.activity_lovenw1bedctrl, new int[]{2131298929, 2131298928, 2131298930, 2131298933, 2131298922, 2131298924, 2131298932, 2131298931, 2131298927, 2131298925, 2131298926, 2131298923}},
                {R.layout.activity_lovenw2bedctrl, new int[]{2131298939, 2131298934, 2131298938, 2131298936, 2131298937, 2131298935}},
                {R.layout.activity_lovenw3bedctrl, new int[]{2131298946, 2131298940, 2131298945, 2131298944, 2131298942, 2131298943, 2131298941}},
                {R.layout.activity_main, new int[]{2131298543, 2131297106, 2131296431, 2131297050, 2131297041, 2131297043}},
                {R.layout.activity_pw_modify_2gen, new int[]{2131296466}},
                {R.layout.activity_password, new int[]{2131296466}},
                {R.layout.activity_personalinfo2, new int[]{2131297413}},
                {R.layout.activity_serta3, new int[]{2131297859, 2131297860, 2131297868, 2131297865, 2131297864, 2131297863, 2131297861, 2131297866, 2131297867, 2131297862}},
                {R.layout.activity_yfntbedctrl, new int[]{2131299042, 2131299043, 2131299044}},
                {R.layout.fragment_remote_serta_4, new int[]{2131298910, 2131298918, 2131298916, 2131298914, 2131298912}},
                {R.layout.fragment_remote_serta_5, new int[]{2131298951, 2131298953, 2131298955, 2131298849, 2131298847, 2131298862, 2131298860, 2131298918, 2131298916, 2131298972, 2131298974, 2131298914, 2131298912, 2131298864, 2131298865, 2131298867, 2131298869}},
                {R.layout.fragment_sleepduration2_116, new int[]{2131296992, 2131297011, 2131298423, 2131297098, 2131297095}},
                {R.layout.activity_sleepdatadetail2, new int[]{2131296985, 2131298338}},
                // SleepDiaryMonthActivity's _ViewBinding finds these by name: they must be the same views
                {R.layout.activity_sleep_diary_month, new int[]{2131296980, 2131297316, 2131296850}},
        };
        // For each row, the layout's ids are collected once and every literal is checked against
        // that set.
        for (Object[] row : layouts) {
            Set<Integer> ids = viewIds((Integer) row[0]);
            for (int id : (int[]) row[1]) {
                // The failure message gives the layout's entry name and the missing number, so a
                // failing row is easy to spot.
                assertTrue(context.getResources().getResourceEntryName((Integer) row[0]) + " has " + id, ids.contains(id));
            }
        }
        // These asserts pin the generated R.id constants to the same numbers the
        // SleepDiaryMonthActivity row lists, so the test fails if the generated ids move.
        assertEquals(2131296980, R.id.iv_back);
        assertEquals(2131296850, R.id.img_edit_diary_day);
        assertEquals(2131297316, R.id.ll_currentMonth);
    }

    /** checkLanguage recreates a screen until R.string.confirm matches the chosen language. */
    @Test
    public void confirmMatchesEachLanguage() {
        // The context field still has the default qualifiers here, under which confirm resolves to
        // the English text.
        assertEquals("Confirm", context.getString(R.string.confirm));
        // setQualifiers changes the locale for the running environment, and the string is then
        // read through getApplication again for each language.
        RuntimeEnvironment.setQualifiers("zh-rCN");
        assertEquals("确定", RuntimeEnvironment.getApplication().getString(R.string.confirm));
        RuntimeEnvironment.setQualifiers("zh-rTW");
        assertEquals("確定", RuntimeEnvironment.getApplication().getString(R.string.confirm));
    }

    /** One layout of each kind inflates with the views its class binds, of the types it casts to. */
    @Test
    public void layoutsHoldTheirBoundViews() {
        // activity: PasswordActivity (@ContentView, @ViewInject, findViewById, @Event(2131296466))
        View activity = inflate(R.layout.activity_password);
        // assertType fails when the view is missing, or when it is not an instance of the class
        // the code casts it to; a subclass passes.
        assertType(activity, R.id.toolbar, Toolbar.class);
        assertType(activity, R.id.toolbar_title, TextView.class);
        assertType(activity, R.id.et_pwd_password, EditText.class);
        assertType(activity, R.id.et_pwd_rePassword, EditText.class);
        // The literal id that PasswordActivity's handler listens on must be a clickable view in
        // this layout.
        assertTrue(activity.findViewById(2131296466).isClickable());
        // fragment: MotorControlViewFragment
        View fragment = inflate(R.layout.fragment_motorcontrol);
        assertType(fragment, R.id.ll_motorcontrol_led, LinearLayout.class);
        assertType(fragment, R.id.btn_motorcontrol_m1, Button.class);
        assertType(fragment, R.id.btn_motorcontrol_m3, Button.class);
        // adapter item: LoveMyAdapter's holder.getView casts
        View item = inflate(R.layout.item_love_my);
        assertType(item, R.id.rlApply, RelativeLayout.class);
        assertType(item, R.id.tv_agree, TextView.class);
        assertType(item, R.id.ll_parent, LinearLayout.class);
        assertType(item, R.id.img_head, ImageView.class);
        assertType(item, R.id.tv_content, TextView.class);
        // popup: GenderBottomPopup.getImplLayoutId
        View popup = inflate(R.layout.popup_gender_choose_bottom);
        assertType(popup, R.id.img_boy, ImageView.class);
        assertType(popup, R.id.tv_girl, TextView.class);
        assertType(popup, R.id.ll_girl, LinearLayout.class);
        // a loading dialog sets dialog_view as its content: it must be the layout's root
        assertEquals(R.id.dialog_view, inflate(R.layout.dialog_loading).getId());
    }

    /** A row's tap lands on the view its adapter listens to, which is the whole row. */
    @Test
    public void listRowsTakeTheTapOnTheWholeRow() {
        // Each pair is a row layout and the id its root view must carry. Most rows use parent;
        // item_my_love and item_love_my use ll_parent.
        int[][] rows = {{R.layout.list_item_music, R.id.parent}, {R.layout.list_item_select_library, R.id.parent},
                {R.layout.list_item_biological_age, R.id.parent}, {R.layout.list_item_text_select, R.id.parent},
                {R.layout.list_item_cloud_love, R.id.parent}, {R.layout.list_item_video, R.id.parent},
                {R.layout.item_my_love, R.id.ll_parent}, {R.layout.item_love_my, R.id.ll_parent},
                {R.layout.list_item_news, R.id.parent}, {R.layout.list_item_zhennian, R.id.parent},
                {R.layout.list_item_sleep_state, R.id.parent}, {R.layout.list_item_month_view, R.id.parent},
                {R.layout.list_item_sleep_view_diary, R.id.parent}, {R.layout.list_item_sleep_diary, R.id.parent},
                {R.layout.list_item_ble_search_result, R.id.parent}, {R.layout.list_item_ble_search_result_new, R.id.parent}};
        for (int[] row : rows) {
            // inflate returns the root because no parent is passed, so getId is the root's id; the
            // message names the layout that failed.
            assertEquals(context.getResources().getResourceEntryName(row[0]), row[1], inflate(row[0]).getId());
        }
    }

    /** No label shows its view's id as words ("tv Confirm", "gobind confirm", "words" of tv_words). */
    @Test
    public void labelsAreWordsNotViewIds() throws Exception {
        // Namespace under which the id, text and hint attributes are read.
        String android = "http://schemas.android.com/apk/res/android";
        // Lists the layout files in the source tree, relative to the working directory, so every
        // layout file on disk is checked.
        for (String file : new File("src/main/res/layout").list()) {
            // Dropping .xml gives the resource name, which getIdentifier turns back into the
            // layout id the parser opens.
            String name = file.replace(".xml", "");
            XmlResourceParser parser = context.getResources().getLayout(context.getResources().getIdentifier(name, "layout", context.getPackageName()));
            // A stack of id names, one for each open tag. Every start tag pushes one entry and
            // every end tag pops one, so the top always belongs to the innermost open view.
            Deque<String> ids = new ArrayDeque<>();
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e == XmlPullParser.END_TAG) {
                    ids.pop();
                } else if (e == XmlPullParser.START_TAG) {
                    // Gives zero when the tag has no android:id.
                    int id = parser.getAttributeResourceValue(android, "id", 0);
                    // a view without an id is labelled for the nearest one around it
                    String near = id != 0 ? context.getResources().getResourceEntryName(id) : ids.isEmpty() ? "" : ids.peek();
                    // Pushing even for views without an id keeps pushes and pops balanced. A root
                    // with no id pushes "", and every non-empty label passes against it.
                    ids.push(near);
                    // Underscores become spaces, and each lower-to-upper case boundary gains a
                    // space. For example, tv_words gives the words tv and words, and tvConfirm
                    // gives tv and Confirm.
                    String[] words = near.replaceAll("_", " ").replaceAll("([a-z])([A-Z])", "$1 $2").split(" ");
                    String all = String.join(" ", words);
                    // rest drops the first word only when the name has an underscore. tv_words
                    // gives all "tv words" and rest "words"; tvConfirm gives "tv Confirm" for
                    // both.
                    String rest = near.contains("_") ? all.substring(words[0].length()).trim() : all;
                    for (String attribute : new String[]{"text", "hint"}) {
                        int string = parser.getAttributeResourceValue(android, attribute, 0);
                        // A string reference is resolved in the current locale, a literal is taken
                        // as written, and a missing attribute gives null.
                        String label = string != 0 ? context.getString(string) : parser.getAttributeValue(android, attribute);
                        // A label fails only when it equals all or rest exactly, case included.
                        // Under tv_words, "Words" passes while "words" fails.
                        assertTrue(name + ": " + label, label == null || label.isEmpty() || !(label.equals(all) || label.equals(rest)));
                    }
                }
            }
        }
    }

    /** Help pages with no text of their own show their title over a placeholder. */
    @Test
    @SuppressWarnings("unchecked")
    public void helpPagesShowTheirTitle() {
        // Each row pairs a help screen with the title text that must be visible once the screen is
        // set up.
        Object[][] pages = {{SleepInfoActivity.class, "About the report"}, {SleepDiaryProblemActivity.class, "About the sleep diary"},
                {ProblemShowActivity.class, "Connection problems"}};
        for (Object[] page : pages) {
            // setup takes the activity through create, start and resume, so its views are attached
            // to the window.
            Activity shown = Robolectric.buildActivity((Class<Activity>) page[0]).setup().get();
            // Screens.find looks for the title text under the decor view. isShown also requires
            // every ancestor of that view to be visible.
            assertTrue((String) page[1], Screens.find(shown.getWindow().getDecorView(), (String) page[1]).isShown());
        }
    }

    private View inflate(int layout) {
        // Wrapping the context in AppTheme lets appcompat widgets such as Toolbar resolve their
        // theme attributes. With a null parent, the layout's own root is returned.
        return LayoutInflater.from(new ContextThemeWrapper(context, R.style.AppTheme)).inflate(layout, null);
    }

    /**
     * The failure names the expected type and id when the view is missing, and the actual class
     * when the type does not match.
     */
    private static void assertType(View root, int id, Class<?> type) {
        View v = root.findViewById(id);
        assertNotNull(type.getSimpleName() + " " + id, v);
        assertTrue(v.getClass().getName(), type.isInstance(v));
    }

    /**
     * Returns the android:id of every tag in this one file, with 0 added for each tag that has
     * none. Views inside an included layout are not seen; only the include tag's own id is.
     */
    private Set<Integer> viewIds(int layout) throws Exception {
        Set<Integer> ids = new HashSet<>();
        XmlResourceParser parser = context.getResources().getLayout(layout);
        // Only start tags carry attributes, so all other parser events are passed over.
        for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
            if (e == XmlPullParser.START_TAG) {
                ids.add(parser.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "id", 0));
            }
        }
        return ids;
    }
}
