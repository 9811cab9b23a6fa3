package cn.net.liantigou.pdu.api;

public interface ApiCallBack {
    /**
     * The raw reply, after its pool delta (if any) was merged; dpUpdated tells whether it had one.
     */
    void onResponse(String result, boolean dpUpdated);

    /**
     * The request did not get a reply; the message can be shown to the user.
     */
    void onError(String error);
}
