/*
 * Static factories that build the fixed option lists shown in pickers and selection grids:
 * sleep-diary activities, body states, moods, phone prefixes, nicknames, sides, bed models, and
 * ranges of heights and weights. Each call builds and returns a new list, so a caller can change
 * items or selection flags without affecting later calls. List order is the order items appear in.
 */
package unnamed;

import android.content.Context;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.bean.PhonePrefix;
import com.cyrolix.smartbed.bean.SleepDiaryItem;
import com.cyrolix.smartbed.bean.TextSelectBean;

import java.util.ArrayList;
import java.util.List;

public class PickerDataFactory {

    public static ArrayList<SleepDiaryItem> createSleepDiaryItems(Context context) {
        ArrayList<SleepDiaryItem> diaryBeanList = new ArrayList<>();
        // The arguments are the localized label, a fixed string key, the two icons and a selection
        // flag; all six items start unselected.
        diaryBeanList.add(new SleepDiaryItem(context.getResources().getString(R.string.before_sleep1), "sport", R.mipmap.icon_diary_sport_unselect, R.mipmap.icon_diary_sport_selected, false));
        diaryBeanList.add(new SleepDiaryItem(context.getResources().getString(R.string.before_sleep22), "drink_wine", R.mipmap.icon_diary_drink_wine_unselect, R.mipmap.icon_diary_drink_wine_selected, false));
        diaryBeanList.add(new SleepDiaryItem(context.getResources().getString(R.string.before_sleep3), "drink_coffee", R.mipmap.icon_diary_drink_coffee_unselect, R.mipmap.icon_diary_drink_coffee_selected, false));
        diaryBeanList.add(new SleepDiaryItem(context.getResources().getString(R.string.before_sleep4), "take_medicine", R.mipmap.icon_diary_take_medicine_unselect, R.mipmap.icon_diary_take_medicine_selected, false));
        // before_sleep6 is placed ahead of before_sleep5, so list order, not resource numbering,
        // decides where each item appears.
        diaryBeanList.add(new SleepDiaryItem(context.getResources().getString(R.string.before_sleep6), "midnight_snack", R.mipmap.icon_diary_midnight_snack_unselect, R.mipmap.icon_diary_midnight_snack_selected, false));
        diaryBeanList.add(new SleepDiaryItem(context.getResources().getString(R.string.before_sleep5), "game", R.mipmap.icon_diary_game_unselect, R.mipmap.icon_diary_game_selected, false));
        return diaryBeanList;
    }

    public static ArrayList<SleepDiaryItem> createBodyStateItems(Context context) {
        ArrayList<SleepDiaryItem> bodyStateItemList = new ArrayList<>();
        // Ten body states, none selected. Label resources and icon numbers do not follow the list
        // order (index 7 uses icon 9), so place new items by position, not by number.
        bodyStateItemList.add(new SleepDiaryItem(context.getResources().getString(R.string.body_feed1), "fitness", R.mipmap.icon_body_state_0, R.mipmap.icon_body_state_0_h, false));
        bodyStateItemList.add(new SleepDiaryItem(context.getResources().getString(R.string.body_feed2), "sleeplessness", R.mipmap.icon_body_state_1, R.mipmap.icon_body_state_1_h, false));
        bodyStateItemList.add(new SleepDiaryItem(context.getResources().getString(R.string.body_feed4), "catch_a_code", R.mipmap.icon_body_state_2, R.mipmap.icon_body_state_2_h, false));
        bodyStateItemList.add(new SleepDiaryItem(context.getResources().getString(R.string.body_feed3), "ffever", R.mipmap.icon_body_state_3, R.mipmap.icon_body_state_3_h, false));
        bodyStateItemList.add(new SleepDiaryItem(context.getResources().getString(R.string.body_feed5), "chest_distress", R.mipmap.icon_body_state_4, R.mipmap.icon_body_state_4_h, false));
        bodyStateItemList.add(new SleepDiaryItem(context.getResources().getString(R.string.body_feed6), "flustered", R.mipmap.icon_body_state_5, R.mipmap.icon_body_state_5_h, false));
        bodyStateItemList.add(new SleepDiaryItem(context.getResources().getString(R.string.body_feed7), "fatigue", R.mipmap.icon_body_state_6, R.mipmap.icon_body_state_6_h, false));
        bodyStateItemList.add(new SleepDiaryItem(context.getResources().getString(R.string.body_feed8), "stress_big", R.mipmap.icon_body_state_9, R.mipmap.icon_body_state_9_h, false));
        bodyStateItemList.add(new SleepDiaryItem(context.getResources().getString(R.string.body_feed9), "menstrual_period", R.mipmap.icon_body_state_7, R.mipmap.icon_body_state_7_h, false));
        bodyStateItemList.add(new SleepDiaryItem(context.getResources().getString(R.string.body_feed10), "climacterium", R.mipmap.icon_body_state_8, R.mipmap.icon_body_state_8_h, false));
        return bodyStateItemList;
    }

    public static List<PhonePrefix> createPhonePrefixes(Context context) {

        List<PhonePrefix> list = new ArrayList<>();
        // Only +86 starts selected, which makes it the default prefix; the other two carry false.
        list.add(new PhonePrefix("+86", context.getString(R.string.newlogin_land), true));
        list.add(new PhonePrefix("+852", context.getString(R.string.newlogin_hongkong), false));
        list.add(new PhonePrefix("+853", context.getString(R.string.newlogin_aomen), false));

        return list;
    }

    public static ArrayList<SleepDiaryItem> createMoodItems() {
        ArrayList<SleepDiaryItem> moodBeanList = new ArrayList<>();
        // Mood items have an empty label, so only their key and icons tell them apart. The first
        // item, best, starts selected.
        moodBeanList.add(new SleepDiaryItem("", "best", R.mipmap.icon_diary_best_unselect, R.mipmap.icon_diary_best_selected, true));
        moodBeanList.add(new SleepDiaryItem("", "better", R.mipmap.icon_diary_better_unselect, R.mipmap.icon_diary_better_selected, false));
        moodBeanList.add(new SleepDiaryItem("", "good", R.mipmap.icon_diary_good_unselect, R.mipmap.icon_diary_good_selected, false));
        moodBeanList.add(new SleepDiaryItem("", "bad", R.mipmap.icon_diary_bad_unselect, R.mipmap.icon_diary_bad_selected, false));
        moodBeanList.add(new SleepDiaryItem("", "worse", R.mipmap.icon_diary_wores_unselect, R.mipmap.icon_diary_wores_selected, false));
        return moodBeanList;
    }

    public static ArrayList<TextSelectBean> createNicknameItems(Context context) {
        ArrayList<TextSelectBean> nickNameBeanList = new ArrayList<>();
        // The first entry starts selected and the other five do not.
        nickNameBeanList.add(new TextSelectBean(context.getResources().getString(R.string.tran_self), true));
        nickNameBeanList.add(new TextSelectBean(context.getResources().getString(R.string.nick_father), false));
        nickNameBeanList.add(new TextSelectBean(context.getResources().getString(R.string.nick_mother), false));
        nickNameBeanList.add(new TextSelectBean(context.getResources().getString(R.string.nick_partner), false));
        nickNameBeanList.add(new TextSelectBean(context.getResources().getString(R.string.nick_son), false));
        nickNameBeanList.add(new TextSelectBean(context.getResources().getString(R.string.nick_daughter), false));
        return nickNameBeanList;
    }

    public static List<String> createClothingSizes() {
        List<String> sizeList = new ArrayList<>();
        // Sizes come out in this fixed order, with S ahead of XS.
        sizeList.add("S");
        sizeList.add("XS");
        sizeList.add("M");
        sizeList.add("L");
        sizeList.add("XL");
        sizeList.add("XXL");
        sizeList.add("XXXL");
        return sizeList;
    }

    public static List<String> createSideOptions() {
        List<String> sideList = new ArrayList<>();
        // Three fixed labels: left, right, and one person sleeping in a double bed.
        sideList.add("左");
        sideList.add("右");
        sideList.add("一人睡双人床");
        return sideList;
    }

    public static List<String> createBedModels() {
        List<String> bedList = new ArrayList<>();
        // Eleven entries with repeated values, so indexOf on a model returns the first matching
        // position; only the index tells duplicates apart.
        bedList.add("416");
        bedList.add("双子星");
        bedList.add("416");
        bedList.add("416");
        bedList.add("3416");
        bedList.add("3416");
        bedList.add("999");
        bedList.add("3416");
        bedList.add("3416");
        bedList.add("3416");
        bedList.add("3416");
        return bedList;
    }

    public static List<String> createHeightRanges() {
        List<String> rangeHeightList = new ArrayList<>();
        // Five labels; the first spans 0-15cm and each later one spans 5 cm.
        rangeHeightList.add("0-15cm");
        rangeHeightList.add("16-20cm");
        rangeHeightList.add("21-25cm");
        rangeHeightList.add("26-30cm");
        rangeHeightList.add("31-35cm");
        return rangeHeightList;
    }

    public static List<String> createHeightOptions() {
        List<String> hightList = new ArrayList<>();
        // Yields 240 labels from 60cm to 299cm. Index i stands for i + 60 cm, so index 0 is 60cm
        // and index 110 is 170cm.
        for (int i = 60; i < 300; i++) {
            hightList.add(i + "cm");
        }
        return hightList;
    }

    public static List<String> createPregnancyOptions() {
        List<String> pregnancyList = new ArrayList<>();
        // Three fixed labels: preparing for pregnancy, pregnant, and new mother.
        pregnancyList.add("备孕");
        pregnancyList.add("孕期");
        pregnancyList.add("辣妈");

        return pregnancyList;
    }

    public static List<String> createWeightOptions() {
        List<String> weightList = new ArrayList<>();
        // Yields 279 labels from 20kg to 298kg, since the bound 299 is excluded. Index i is i + 20
        // kg, so 50kg sits at index 30.
        for (int i = 20; i < 299; i++) {
            weightList.add(i + "kg");
        }
        return weightList;
    }
}
