/*
 * Adds aliases over AppBedInfoModel and nothing else, passing the Realm to the parent unchanged.
 */
package unnamed;

import com.cyrolix.smartbed.biz.AppBedInfoModel;
import com.cyrolix.smartbed.entity.AppBedInfo;

import io.realm.Realm;

/**
 * The bed record (first generation) under the names its callers use; see AppBedInfoModel.
 */
public class BedInfoStore extends AppBedInfoModel {

    public BedInfoStore(Realm realm) {
        super(realm);
    }

    public void save(AppBedInfo appBedInfo) {
        saveAppBedInfo(appBedInfo);
    }

    /**
     * get, getBedInfo and findBedInfo all return getAppBedInfo, with nothing added.
     */
    public AppBedInfo get() {
        return getAppBedInfo();
    }

    public AppBedInfo getBedInfo() {
        return getAppBedInfo();
    }

    public AppBedInfo findBedInfo() {
        return getAppBedInfo();
    }
}
