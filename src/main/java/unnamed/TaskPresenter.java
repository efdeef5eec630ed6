package unnamed;

public class TaskPresenter {

    public void report(String sid, String type) {
        // TODO(C)
    }
}
