package unnamed;

/**
 * Answer of RedPacketPresenter: the gold credited and the user id, or the error.
 */
public interface DeviceView {

    default void onSuccess(int gold, String did) {
    }

    void onError(String errMsg);
}
