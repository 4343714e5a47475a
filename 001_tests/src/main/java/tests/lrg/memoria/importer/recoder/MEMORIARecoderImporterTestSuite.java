/*
 * Loads the model once and checks its namespaces, classes, base-class order, method full names and
 * attribute types. The loaded facade and the progress log are static, so every test in the run
 * shares the one load. setUp builds the model only while loaded is null, then hands it to
 * systemWrapper for the helpers and tests.
 */
package tests.lrg.memoria.importer.recoder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import junit.framework.Test;
import junit.framework.TestSuite;

import lrg.memoria.core.Class;
import lrg.memoria.core.Namespace;
import lrg.memoria.importer.recoder.XJavaModelLoader;
import lrg.memoria.utils.MEMORIAFacade;
import lrg.memoria.utils.ProgressObserver;

import tests.lrg.memoria.MemoriaTestCaseRoot;

/**
 * Loads the small Java tree of temp/java through the importer and checks its model.
 */
public class MEMORIARecoderImporterTestSuite extends MemoriaTestCaseRoot {

	private static MEMORIAFacade loaded;

	/**
	 * Progress events in arrival order: one "max N" entry, then one "step" for each increment.
	 */
	private static final List<String> progress = new ArrayList<String>();

	public MEMORIARecoderImporterTestSuite(String name) {
		super(name);
	}

	public static Test suite() {
		return new TestSuite(MEMORIARecoderImporterTestSuite.class);
	}

	@Override
	public void setUp() throws Exception {
		if (loaded == null) {
			ProgressObserver observer = new ProgressObserver() {
				public void setMaxValue(int maxValue) {
					progress.add("max " + maxValue);
				}

				public void increment() {
					progress.add("step");
				}
			};
			// The path is relative, so the tests must run from the folder that holds temp.
			loaded = new MEMORIAFacade(new XJavaModelLoader("temp" + File.separator + "java", null, observer).getSystem());
		}
		systemWrapper = loaded;
	}

	private Class classNamed(String fullName) {
		Class c = systemWrapper.getSystem().getClassNamed(fullName);
		assertNotNull(fullName, c);
		return c;
	}

	public void testPackagesAndProgress() {
		List<String> names = new ArrayList<String>();
		for (Namespace n : systemWrapper.getSystem().getNamespaces())
			names.add(n.getName());
		assertTrue(names.toString(), names.contains("shapes"));
		assertTrue(names.contains("java.lang"));
		assertTrue(names.contains(Namespace.GLOBAL));
		// The log must hold the max entry plus five steps, and the max is 5, so the loader reports
		// as many steps as it announced.
		assertEquals(5, progress.size() - 1);
		assertEquals("max 5", progress.get(0));
	}

	public void testClasses() {
		// Five classes: Circle, Circle.Point, Rectangle, Shape and Square, because the nested
		// class counts in the shapes namespace.
		assertEquals(5, systemWrapper.getSystem().getNamespace("shapes").getClasses().size());
		classNamed("shapes.Circle.Point");
		// Main declares no package, so it lands in the global namespace.
		classNamed(Namespace.GLOBAL + ".Main");
	}

	public void testInheritance() {
		Class rectangle = classNamed("shapes.Rectangle");
		// The superclass comes first, then the interfaces.
		assertEquals(Class.getHierarchyRootClass(), rectangle.getBaseClasses().get(0));
		assertEquals(classNamed("shapes.Shape"), rectangle.getBaseClasses().get(1));
		// Rectangle implements Shape and extends nothing, so the root, java.lang.Object, comes
		// first and Shape second.
		assertEquals("java.lang.Object", Class.getHierarchyRootClass().getFullName());
		assertEquals(rectangle, classNamed("shapes.Square").getBaseClasses().get(0));
		// Square extends Rectangle, so it gets no extra root and has only that one base.
		assertEquals(1, classNamed("shapes.Square").getBaseClasses().size());
		// Circle's bases are the root, Shape, then Comparable: the type argument is dropped and
		// the name resolves into java.lang.
		assertEquals(classNamed("java.lang.Comparable"), classNamed("shapes.Circle").getBaseClasses().get(2));
		// Each base link also shows in reverse, as a child of the base.
		assertTrue(classNamed("shapes.Shape").getChildren().contains(classNamed("shapes.Circle")));
	}

	public void testMethods() {
		// Parameter types keep their declared order; a constructor is not a method, so scaled is
		// Square's first method.
		assertEquals("shapes.Square.scaled(" + doubleName + "," + intName + ")", classNamed("shapes.Square").getMethods().get(0).getFullName());
		// compareTo follows area in Circle, and its parameter type resolves through the shapes
		// package.
		assertEquals("shapes.Circle.compareTo(shapes.Circle)", classNamed("shapes.Circle").getMethods().get(1).getFullName());
		// String[] args resolves its element type to java.lang.String.
		assertEquals(Namespace.GLOBAL + ".Main.main(java.lang.String[])", classNamed(Namespace.GLOBAL + ".Main").getMethods().get(0).getFullName());
		assertTrue(classNamed("shapes.Shape").getMethods().get(0).getParameterTypes().isEmpty());
	}

	public void testAttributes() {
		// List<Point> keeps only the raw type, resolved through the import of java.util.List.
		assertEquals("java.util.List", classNamed("shapes.Circle").getAttributes().get(1).getType());
		assertEquals(2, classNamed("shapes.Circle.Point").getAttributes().size());
		// The one declaration int x, y yields two attributes, both of the built-in int.
		assertEquals(intName, classNamed("shapes.Circle.Point").getAttributes().get(1).getType());
		// Main's unit field resolves to shapes.Circle through its import.
		assertEquals("shapes.Circle", classNamed(Namespace.GLOBAL + ".Main").getAttributes().get(0).getType());
		assertEquals(0, classNamed("shapes.Circle.Point").getMethods().size());
	}
}
