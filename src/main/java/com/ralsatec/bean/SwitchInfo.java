/*
 * Serializable switch value pairing a Boolean status with a tip string and a force flag. Its two
 * constructors differ only in whether force is given.
 */
package com.ralsatec.bean;

import java.io.Serializable;

/**
 * @Title: SwitchInfo
 * @Package com.ralsatec.bean
 */
public class SwitchInfo implements Serializable {
    private static final long serialVersionUID = -9141055309447435215L;
    private Boolean status;
    /**
     * Defaults to false with the two-argument constructor. The three-argument constructor and the
     * setter can make it null, as status can be.
     */
    private Boolean force = false;
    private String tip;

    public SwitchInfo(Boolean status, String tip) {
        this.status = status;
        this.tip = tip;
    }

    public SwitchInfo(Boolean status, String tip, Boolean force) {
        this.status = status;
        this.tip = tip;
        this.force = force;
    }

    public Boolean getForce() {
        return force;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getTip() {
        return tip;
    }

    public void setForce(Boolean force) {
        this.force = force;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
