/*
 * Adds aliases over AppBedInfo2Model and nothing else; the Realm passed in goes straight to the
 * parent.
 */
package unnamed;

import com.cyrolix.smartbed.biz.v2.AppBedInfo2Model;
import com.cyrolix.smartbed.entity.v2.AppBedInfo2;

import io.realm.Realm;

/**
 * The bed record (new generation) under the names its callers use; see AppBedInfo2Model.
 */
public class BedDataStore extends AppBedInfo2Model {

    public BedDataStore(Realm realm) {
        super(realm);
    }

    /**
     * save and saveBedInfo both call saveAppBedInfo2, and get and getBedInfo both call
     * getAppBedInfo2, so either name in a pair does the same thing.
     */
    public void save(AppBedInfo2 appBedInfo2) {
        saveAppBedInfo2(appBedInfo2);
    }

    public void saveBedInfo(AppBedInfo2 appBedInfo2) {
        saveAppBedInfo2(appBedInfo2);
    }

    public AppBedInfo2 get() {
        return getAppBedInfo2();
    }

    public AppBedInfo2 getBedInfo() {
        return getAppBedInfo2();
    }
}
