/*
 * Stores the signed-in new-generation user with save and returns it with get.
 */
package unnamed;

import com.cyrolix.smartbed.entity.v2.AppUser2;

/**
 * Keeps the signed-in user (new generation).
 */
public interface UserRepository {
    void save(AppUser2 user);

    AppUser2 get();
}
