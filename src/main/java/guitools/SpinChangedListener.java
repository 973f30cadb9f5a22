package guitools;

/**
 * Told when the user changes the value of a spin (SIntSpin, STimeSpin) or a calendar panel.
 */
public interface SpinChangedListener {

    /** o is the spin or panel whose value changed. */
    void changed(Object o);
}
