package com.torbedor.iReader.Platform.Collection.behavior;

/**
 * Behaviour ids reported by the reader: where a menu was opened, why and how the reader was
 * left, and reading milestones.
 */
public final class BID {

    private BID() {
    }

    /** Where a menu or share entry was opened; reported by ordinal. */
    public enum PosType {
        bookview_top_menu
    }

    /** Why a reading session was cut. */
    public enum ExitReason {
        fee, notRecord
    }

    /** How the reader was left. */
    public enum ExitMode {
        back, notRecord
    }

    /** What closed read-aloud. */
    public enum ExitSource {
        menu
    }

    /** How far the reader got. */
    public enum ReachType {
        reachEnd
    }

    /** Reading events. */
    public enum ReadEvent {
        reachEnd
    }
}
