package cn.net.elvitor.doctor.units.exer_chapter.model;

/**
 * EventBus event. Posted after a successful share; the message is the unlock code (cno).
 */
public class BlockEvent {

    private String message;

    public BlockEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
