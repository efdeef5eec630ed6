/*
 * Single callback, invoked with no arguments when a task is clicked.
 */
package unnamed;

public interface TaskActionListener {

    void onTaskClick();
}
