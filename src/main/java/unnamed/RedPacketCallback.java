/*
 * Result callback: a payload with an integer type, or an error text with a state code.
 */
package unnamed;

public interface RedPacketCallback {

    void onSuccess(Object obj, int type);

    void onFailure(String errMsg, int state);
}
