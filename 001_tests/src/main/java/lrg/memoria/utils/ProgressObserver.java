package lrg.memoria.utils;

/**
 * Interface to expose the functionality for observing a progress.
 *
 */
public interface ProgressObserver {

	/**
	 * Sets the total that later calls to increment count toward.
	 */
	void setMaxValue(int maxValue);

	void increment();

}
