/*
 * Test input: a class that implements one interface and extends nothing.
 */
package shapes;

public class Rectangle implements Shape {

	protected double width, height;

	public Rectangle(double width, double height) {
		this.width = width;
		this.height = height;
	}

	public double area() {
		return width * height;
	}
}
