package de.gallara.analysis;

/** Thrown when the needed world state cannot be read reliably. */
public final class Unavailable extends RuntimeException {
    /**
     * Stack trace and suppression are off, keeping this cheap as a control-flow signal.
     */
    public Unavailable() { super(null, null, false, false); }
}
