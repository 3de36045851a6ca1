// Stand-in for SMSSDK's EventHandler: told the outcome of each SMSSDK request.
package cn.smssdk;

public class EventHandler {
    /** data is the request's answer, or on failure a Throwable whose message is JSON with status and detail. */
    public void afterEvent(int event, int result, Object data) {}
}
