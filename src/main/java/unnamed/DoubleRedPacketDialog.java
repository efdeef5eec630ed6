package unnamed;

/**
 * The offer to double the new-user red packet: like NewUserDialog, its button posts
 * NewUserRedPacketEvent(true).
 */
public class DoubleRedPacketDialog extends NewUserDialog {

    public static DoubleRedPacketDialog newInstance() {
        return new DoubleRedPacketDialog();
    }

    @Override
    int isDouble() {
        return 1;
    }
}
