/*
 * Mutable holder of a permission's name, icon and description, all strings given at construction;
 * unlike the other beans here it is not Serializable.
 */
package com.ralsatec.bean;

/**
 * @Title: PermissionInfo
 * @Package com.ralsatec.bean
 */
public class PermissionInfo {

    private String name;
    private String icon;
    private String desc;

    /**
     * No defaults apply: an argument passed as null stays null until a setter replaces it.
     */
    public PermissionInfo(String name, String icon, String desc) {
        this.name = name;
        this.icon = icon;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }
}
