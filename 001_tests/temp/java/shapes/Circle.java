/*
 * Test input: a class implementing two interfaces, one of them generic, with a nested static class
 * whose single field declares two variables.
 */
package shapes;

import java.util.List;

public class Circle implements Shape, Comparable<Circle> {

	private double radius;

	private List<Point> outline;

	public double area() {
		return Math.PI * radius * radius;
	}

	public int compareTo(Circle other) {
		return Double.compare(area(), other.area());
	}

	/** A point of the outline. */
	public static class Point {

		int x, y;
	}
}
