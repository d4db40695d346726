package com.billy.cc.core.component;

/**
 * Stand-in for the CC component bus's component type (the bus is not served by any registry).
 * onCall returns true when the result will be sent later with CC.sendCCResult, false when it has
 * been sent already.
 */
public interface IComponent {

    String getName();

    boolean onCall(CC cc);
}
