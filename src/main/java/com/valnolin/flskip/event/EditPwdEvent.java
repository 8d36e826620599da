/*
 * Event that carries a single boolean, pwdStatus, set by the constructor and exposed through a
 * getter and a setter.
 */
package com.valnolin.flskip.event;

public class EditPwdEvent {
    private boolean pwdStatus;

    public boolean isPwdStatus() {
        return pwdStatus;
    }

    public void setPwdStatus(boolean pwdStatus) {
        this.pwdStatus = pwdStatus;
    }

    public EditPwdEvent(boolean pwdStatus) {
        this.pwdStatus = pwdStatus;
    }
}
