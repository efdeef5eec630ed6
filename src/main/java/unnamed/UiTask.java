package unnamed;

/**
 * A piece of work run on the main thread by ThreadUtils.
 */
public interface UiTask extends Runnable {
}
