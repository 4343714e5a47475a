package tests.lrg.memoria.hismo;

import java.util.List;

import lrg.memoria.hismo.core.ClassHistory;
import lrg.memoria.hismo.utils.EntitiesThatChangeTogether;
import lrg.memoria.hismo.utils.NumberOfMethodsChange;

public class TestHistoryGroup extends HismoTestCaseRoot {

	public TestHistoryGroup(String name) {
		super(name);
	}

	/**
	 * Every class that lived in some version has one history in the group.
	 */
	public void testClassHistories() {
		List<ClassHistory> classHistories = hismoWrapper.getClassHistories();
		assertEquals(4, classHistories.size());
		assertTrue(classHistories.contains(hismoWrapper.getClassHistoryNamed("first_namespace.ThirdClass")));
	}

	/**
	 * The two classes that gain a method in each version form the one group that changes together.
	 */
	public void testGroupOfEntitiesThatChangeTogether() {
		List<List<ClassHistory>> groups = new EntitiesThatChangeTogether(3, 2, new NumberOfMethodsChange())
				.compute(hismoWrapper.getClassHistories());
		assertEquals(1, groups.size());
		assertEquals(2, groups.get(0).size());
		assertTrue(groups.get(0).contains(hismoWrapper.getClassHistoryNamed("first_namespace.FirstClass")));
		assertTrue(groups.get(0).contains(hismoWrapper.getClassHistoryNamed("first_namespace.SecondClass")));
	}

}
