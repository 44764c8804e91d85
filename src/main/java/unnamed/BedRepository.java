/*
 * Only aliases over AppSelectBed2Model, with the Realm handed to the parent unchanged.
 */
package unnamed;

import com.cyrolix.smartbed.biz.v2.AppSelectBed2Model;
import com.cyrolix.smartbed.entity.v2.AppSelectBed2;

import io.realm.Realm;

/**
 * The chosen bed (new generation) under the names its callers use; see AppSelectBed2Model.
 */
public class BedRepository extends AppSelectBed2Model {

    public BedRepository(Realm realm) {
        super(realm);
    }

    /**
     * save and saveSelectedBed both call saveAppSelect2. get, getSelectedBed and getSelectBed all
     * call getAppSelectBed2.
     */
    public void save(AppSelectBed2 appSelectBed2) {
        saveAppSelect2(appSelectBed2);
    }

    public void saveSelectedBed(AppSelectBed2 appSelectBed2) {
        saveAppSelect2(appSelectBed2);
    }

    public AppSelectBed2 get() {
        return getAppSelectBed2();
    }

    public AppSelectBed2 getSelectedBed() {
        return getAppSelectBed2();
    }

    public AppSelectBed2 getSelectBed() {
        return getAppSelectBed2();
    }
}
