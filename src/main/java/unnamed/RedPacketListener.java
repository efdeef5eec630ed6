/*
 * Told when a red packet is taken: the doubling flag and the amount text.
 */
package unnamed;

public interface RedPacketListener {

    void onReceived(int isDouble, String money);
}
