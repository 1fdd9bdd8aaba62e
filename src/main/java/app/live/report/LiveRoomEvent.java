package app.live.report;

/** A live-room ad event as reported: room, anchor, how the room was entered and what happened. */
public class LiveRoomEvent {
    public long roomId;
    public String anchorId;
    /**
     * A new event defaults to an OTHER origin and method with action ENTER until set.
     */
    public EnterFrom enterFromMerge = EnterFrom.OTHER;
    public EnterMethod enterMethod = EnterMethod.OTHER;
    public ActionType actionType = ActionType.ENTER;
    public String requestId;
    public long duration;

    /** Where the user came from. */
    public enum EnterFrom {
        /**
         * getValue gives the lowercase report text, not the constant name.
         */
        AD("ad"), FEED("feed"), OTHER("other");

        private final String value;

        EnterFrom(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** How the room was opened. */
    public enum EnterMethod {
        CLICK("click"), DRAW("draw"), OTHER("other");

        private final String value;

        EnterMethod(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** What the event is. */
    public enum ActionType {
        ENTER, LEAVE, SHOW
    }
}
