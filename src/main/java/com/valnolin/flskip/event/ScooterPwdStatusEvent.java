package com.valnolin.flskip.event;

/**
 * Whether the scooter accepted the password that was sent.
 */
public class ScooterPwdStatusEvent {
    /**
     * False when the scooter rejected the password. Fixed at construction.
     */
    private boolean right;

    public ScooterPwdStatusEvent(boolean right) {
        this.right = right;
    }

    public boolean isRight() {
        return right;
    }
}
