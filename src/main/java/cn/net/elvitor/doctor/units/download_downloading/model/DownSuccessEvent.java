package cn.net.elvitor.doctor.units.download_downloading.model;

/**
 * EventBus event. Posted when downloads change; the message is the number still downloading.
 */
public class DownSuccessEvent {

    private String message;

    public DownSuccessEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
