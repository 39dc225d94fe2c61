package app.state;

/**
 * App-wide state shared between screens.
 */
public class GlobalState {
    /** 1 once a VIP grant has been received in this run. */
    public static int vipState;
}
