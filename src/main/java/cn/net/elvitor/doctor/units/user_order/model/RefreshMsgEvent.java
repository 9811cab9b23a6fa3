package cn.net.elvitor.doctor.units.user_order.model;

/**
 * EventBus event. Asks the order list pages to refresh; the message says which.
 */
public class RefreshMsgEvent {

    private String message;

    public RefreshMsgEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
