/*
 * Contract for a user-info provider: permission lookups by action code, singly or in batches, lock
 * checks, the current TDFUser, logout and key-based updates.
 */
package com.quadenor.tdf_user_info_plugin.protocol;

import com.quadenor.tdf_user_info_plugin.bean.TDFUser;

import java.util.List;

public interface ITDFUser {

    String getModulePermissionForActionCode(String actionCode);

    List<Boolean> getModulePermissionsForOpen(List<String> ac);

    List<Boolean> getModulePermissionsForLock(List<String> ac);

    boolean moduleAuthLock(String actionCode);

    boolean isMallRetail();

    TDFUser getTDFUser();

    void logout();

    void updateUser(String key,Object obj);
}
