/*
 * Test input: a subclass with a constructor and a two-parameter method.
 */
package shapes;

public class Square extends Rectangle {

	public Square(double side) {
		super(side, side);
	}

	public Square scaled(double factor, int times) {
		return new Square(width * Math.pow(factor, times));
	}
}
