/*
 * Describes one permission group with a name, a description, the permission strings it covers and
 * two flags. hasPermission starts true and prohibit starts false, so a fresh object reads as
 * granted and not blocked.
 */
package com.cyrolix.smartbed.bean;

public class PermissionInfo {

    private String name;
    private String description;
    private String[] permission;
    private boolean hasPermission = true;
    private boolean prohibit = false;

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String[] getPermission() {
        return permission;
    }

    public boolean isHasPermission() {
        return hasPermission;
    }

    public boolean isProhibit() {
        return prohibit;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHasPermission(boolean hasPermission) {
        this.hasPermission = hasPermission;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPermission(String[] permission) {
        this.permission = permission;
    }

    public void setProhibit(boolean prohibit) {
        this.prohibit = prohibit;
    }

    /**
     * True only when exactly one permission is listed and it is the system alert window
     * permission. A null, empty or longer array gives false. The null check runs first, so
     * getPermission()[0] cannot throw.
     */
    public boolean isAlterWindow(){
        if (this.permission != null &&
                this.permission.length == 1 &&
                "android.permission.SYSTEM_ALERT_WINDOW".equals(getPermission()[0]) )
            return true;
        else
            return false;
    }
}
