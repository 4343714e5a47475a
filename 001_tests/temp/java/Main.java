/*
 * Default-package test input with an imported field type and a String[] parameter.
 */
import shapes.Circle;
import shapes.Square;

public class Main {

	private static Circle unit;

	public static void main(String[] args) {
		System.out.println(new Square(2).scaled(0.5, 2).area());
	}
}
