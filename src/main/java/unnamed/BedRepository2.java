/*
 * Only aliases over AppSelectBedModel, with the Realm handed to the parent unchanged.
 */
package unnamed;

import com.cyrolix.smartbed.biz.AppSelectBedModel;
import com.cyrolix.smartbed.entity.AppSelectBed;

import io.realm.Realm;

/**
 * The chosen bed (first generation) under the names its callers use; see AppSelectBedModel.
 */
public class BedRepository2 extends AppSelectBedModel {

    public BedRepository2(Realm realm) {
        super(realm);
    }

    public void save(AppSelectBed appSelectBed) {
        saveAppSelect(appSelectBed);
    }

    /**
     * get and getSelectedBed both return getAppSelectBed, with nothing added.
     */
    public AppSelectBed get() {
        return getAppSelectBed();
    }

    public AppSelectBed getSelectedBed() {
        return getAppSelectBed();
    }
}
