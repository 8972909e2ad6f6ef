package gameEngine;

/** Hot-area ids of the mall screen that its tabs (11-15), cells and arrows leave free. */
public class UiIds {
    /** The top-up button beside the coupon balance. */
    public static final int RECHARGE_BUTTON = 10;
}
