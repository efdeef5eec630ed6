package unnamed;

public class RedPacketDoubleRequester {

    private final RedPacketCallback callback;

    public RedPacketDoubleRequester(RedPacketCallback callback) {
        this.callback = callback;
    }

    public void request(String sid, String userId, String extra) {
        // TODO(C)
    }
}
