package unnamed;

public class RedPacketPresenter {

    private final DeviceView view;

    public RedPacketPresenter(DeviceView view) {
        this.view = view;
    }

    public void request(String sid) {
        // TODO(C)
    }
}
