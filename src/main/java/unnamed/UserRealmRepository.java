/*
 * Keeps a single AppUser2 in a caller-supplied Realm. save replaces all stored users with the
 * given one inside one transaction, get returns a detached copy of the first stored user, and
 * clear deletes them all. The caller owns the Realm and must open and close it.
 */
package unnamed;

import com.cyrolix.smartbed.entity.v2.AppUser2;

public class UserRealmRepository implements UserRepository {

    public io.realm.Realm realm;

    public UserRealmRepository(io.realm.Realm realm) {
        this.realm = realm;
    }

    @Override
    public void save(AppUser2 user) {
        // Delete and copy share one transaction, so at most one user is stored. copyToRealm stores
        // a managed copy, and the passed object stays unmanaged.
        realm.beginTransaction();
        realm.delete(AppUser2.class);
        realm.copyToRealm(user);
        realm.commitTransaction();
    }

    @Override
    public AppUser2 get() {
        // findFirst returns null when no user is stored, and copyUser then throws
        // NullPointerException.
        return copyUser(realm.where(AppUser2.class).findFirst());
    }

    /**
     * A field-by-field copy into a new object, so the result does not depend on the Realm staying
     * open.
     */
    public AppUser2 copyUser(AppUser2 user) {
        AppUser2 appUser = new AppUser2();
        appUser.setId(user.getId());
        appUser.setBirthday(user.getBirthday());
        appUser.setGender(user.getGender());
        appUser.setHeight(user.getHeight());
        appUser.setWeight(user.getWeight());
        appUser.setPhone(user.getPhone());
        appUser.setSleepTime(user.getSleepTime());
        appUser.setWakeTime(user.getWakeTime());
        appUser.setSiestaBedTime(user.getSiestaBedTime());
        appUser.setSiestaWakeTime(user.getSiestaWakeTime());
        appUser.setSiestaSwitch(user.getSiestaSwitch());
        appUser.setSleepBedTime(user.getSleepBedTime());
        appUser.setSleepSwitch(user.getSleepSwitch());
        appUser.setSleepWakeTime(user.getSleepWakeTime());
        appUser.setUserName(user.getUserName());
        appUser.setBed_pad_thick(user.getBed_pad_thick());
        return appUser;
    }

    public void clear() {
        realm.beginTransaction();
        realm.delete(AppUser2.class);
        realm.commitTransaction();
    }

}
