package shapes;

/** The small Java tree that the importer tests load. */
public interface Shape {

	double area();

}
