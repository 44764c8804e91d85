/*
 * The Realm models and repositories are tested here by parsing JSON into entities with Gson,
 * saving them, reading them back and clearing them. Each test starts from an empty default Realm
 * opened in setUp, and tearDown closes it, so counts and lookups never see records from another
 * test. Reads go through the same models, or through a second Realm instance once a save has
 * committed.
 */
package com.cyrolix.smartbed.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cyrolix.smartbed.biz.v2.AppBedInfo2Model;
import com.cyrolix.smartbed.biz.v2.AppSelectBed2Model;
import com.cyrolix.smartbed.biz.v2.AppUser2Model;
import com.cyrolix.smartbed.entity.SleepQualityDay;
import com.cyrolix.smartbed.entity.v2.AppBedInfo2;
import com.cyrolix.smartbed.entity.v2.AppSelectBed2;
import com.cyrolix.smartbed.entity.v2.AppUser2;
import com.cyrolix.smartbed.entity.v2.SleepDayV5;
import com.cyrolix.smartbed.util.model.SleepDayCreater;
import com.google.gson.Gson;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import unnamed.SleepDayRepository;
import unnamed.UserRealmRepository;

/**
 * The Realm-backed models and repositories, fed with JSON as the server sends it.
 */
public class DataModelsTest {
    private Realm realm;

    @Before
    public void setUp() {
        realm = Realm.getDefaultInstance();
        // Every record is wiped before each test, because later asserts rely on exact counts: one
        // bed, two reports and one quality record.
        realm.executeTransaction(r -> r.deleteAll());
    }

    @After
    public void tearDown() {
        // Only the instance from setUp is closed here; the second instance opened in the user test
        // is closed by that test.
        realm.close();
    }

    @Test
    public void userAndBedAreSavedReadBackAndCleared() {
        // Gson fills the entity from snake_case keys such as sleep_time and bed_pad_thick; id 7
        // and weight 65 come back as ints below.
        AppUser2 user = new Gson().fromJson("{\"id\":7,\"phone\":\"13800000000\",\"weight\":65,"
                + "\"sleep_time\":\"22:30\",\"bed_pad_thick\":\"10\"}", AppUser2.class);
        new AppUser2Model(realm).saveAppUser2(user);
        // Another screen reads the user through its own Realm and the first commit's repository.
        Realm other = Realm.getDefaultInstance();
        // A separate instance sees the user only because saveAppUser2 has already committed on the
        // first instance.
        AppUser2 read = new UserRealmRepository(other).get();
        assertEquals(7, read.getId());
        assertEquals(65, read.getWeight());
        assertEquals("22:30", read.getSleepTime());
        assertEquals("10", read.getBed_pad_thick());

        AppBedInfo2Model beds = new AppBedInfo2Model(realm);
        beds.saveAppBedInfo2(new Gson().fromJson("{\"device_id\":\"A1\",\"bed_type\":\"T1\",\"ip_address\":\"10.0.0.2\"}", AppBedInfo2.class));
        // The second bed has best_bed_type_id but no ip_address, so the asserts that follow can
        // only pass if this save replaced the first bed.
        beds.saveAppBedInfo2(new Gson().fromJson("{\"device_id\":\"B2\",\"bed_type\":\"T2\",\"best_bed_type_id\":3}", AppBedInfo2.class));
        // Only the bed saved last is kept.
        assertEquals(1, realm.where(AppBedInfo2.class).findAll().size());
        assertEquals("B2", beds.getAppBedInfo2().getDeviceId());
        assertEquals(3, beds.getAppBedInfo2().getBestBedTypeId());

        // Logging out deletes everything.
        other.executeTransaction(r -> r.deleteAll());
        other.close();
        // The first instance sees the deleteAll committed through the other one, and both getters
        // return null, not an exception, when nothing is stored.
        assertNull(new AppUser2Model(realm).getAppUser2());
        assertNull(beds.getAppBedInfo2());
    }

    @Test
    public void selectedBedChangesOnlyWhenSaved() {
        AppSelectBed2Model model = new AppSelectBed2Model(realm);
        model.saveAppSelect2(new Gson().fromJson("{\"device_id\":\"A1\",\"bed_side\":1}", AppSelectBed2.class));

        // A setter on the returned object does not reach the stored record: the next read still
        // gives side 1.
        AppSelectBed2 selected = model.getAppSelectBed2();
        selected.setBedSide(2);
        assertEquals(1, model.getAppSelectBed2().getBedSide());

        // Saving the changed object stores side 2 and keeps device A1, so the save replaces the
        // selection with this object's fields.
        model.saveAppSelect2(selected);
        assertEquals(2, model.getAppSelectBed2().getBedSide());
        assertEquals("A1", model.getAppSelectBed2().getDeviceId());
    }

    @Test
    public void reportsAreFoundByDateAndReplacedPerDate() {
        SleepDayRepository days = new SleepDayRepository(realm);
        // The %d is the sleep grade; the two arrays are flattened by SleepDayCreater into the
        // strings checked below.
        String json = "{\"sleep_grade\":%d,\"is_select_date\":true,\"sleep_stage\":[\"2024-03-01 23:10:00|1\",\"2024-03-02 01:00:00|2\"],"
                + "\"sdnn_ten_day_stage\":[40,\"*\"],\"sleep_efficiency\":0.9}";
        // Dates ending in 1 get grade 80 and 2024-03-02 gets 90; 2024-03-01 is saved twice, so
        // replacing per date leaves two reports.
        for (String date : new String[]{"2024-03-01", "2024-03-02", "2024-03-01"}) {
            SleepDayV5 day = SleepDayCreater.create(String.format(json, date.endsWith("1") ? 80 : 90));
            day.setDate(date);
            days.save(day);
        }
        assertEquals(2, days.findAll().size());
        assertEquals(90, days.findByDate("2024-03-02").getSleepGrade());
        // Array items are kept as bracketed, comma-separated text without their JSON quotes, so
        // "*" becomes *.
        assertEquals("[2024-03-01 23:10:00|1,2024-03-02 01:00:00|2]", days.findByDate("2024-03-01").getSleepStage());
        assertEquals("[40,*]", days.findByDate("2024-03-01").getSdnnTenDayStage());
        assertNull(days.findByDate("2024-03-03"));
        // Empty input gives null rather than throwing.
        assertNull(SleepDayCreater.create(""));

        // SleepQualityDay has no primary key; its model still keeps one record a date.
        SleepQualityDayModel qualities = new SleepQualityDayModel(realm);
        // Two saves for one date, 6.5 and then 7.5; the later one must replace the earlier,
        // leaving a single record.
        for (float duration : new float[]{6.5f, 7.5f}) {
            qualities.saveSleepQualityDay(new Gson().fromJson("{\"date\":\"2024-03-01\",\"sleep_duration\":" + duration + "}", SleepQualityDay.class));
        }
        assertEquals(1, realm.where(SleepQualityDay.class).findAll().size());
        // A delta of 0 demands exact equality, which holds because 7.5 is exact in a float.
        assertEquals(7.5f, qualities.getSleepQualityDayByDate("2024-03-01").getSleepDuration(), 0f);
    }
}
