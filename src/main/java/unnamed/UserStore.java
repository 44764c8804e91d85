/*
 * Wraps AppUserModel, built on a Realm instance, so callers store and read the first-generation
 * user through save and get, which delegate to saveAppUser and getAppUser.
 */
package unnamed;

import com.cyrolix.smartbed.biz.AppUserModel;
import com.cyrolix.smartbed.entity.AppUser;

import io.realm.Realm;

/**
 * The user (first generation) under the names its callers use; see AppUserModel.
 */
public class UserStore extends AppUserModel {

    public UserStore(Realm realm) {
        super(realm);
    }

    public void save(AppUser appUser) {
        saveAppUser(appUser);
    }

    public AppUser get() {
        return getAppUser();
    }
}
