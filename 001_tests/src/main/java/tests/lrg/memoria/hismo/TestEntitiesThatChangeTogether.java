/*
 * Runs EntitiesThatChangeTogether over every class history in the shared fixture and checks how
 * many results come back. One run keys on changes in the number of children, the other on changes
 * in the number of methods.
 */
package tests.lrg.memoria.hismo;

import lrg.memoria.hismo.utils.EntitiesThatChangeTogether;
import lrg.memoria.hismo.utils.NumberOfChildrenChange;
import lrg.memoria.hismo.utils.NumberOfMethodsChange;

public class TestEntitiesThatChangeTogether extends HismoTestCaseRoot {
	
	public TestEntitiesThatChangeTogether(String name) {
		super(name);
	}
	
	public void testParallelInheritanceHierarchies(){
		NumberOfChildrenChange changedProperty = new NumberOfChildrenChange();
		EntitiesThatChangeTogether entitiesThatChangeTogether = new EntitiesThatChangeTogether(1,2,changedProperty);
		assertEquals(1,entitiesThatChangeTogether.compute(hismoWrapper.getClassHistories()).size());
	}
	
	public void testShotgunSurgery(){
		NumberOfMethodsChange changedProperty = new NumberOfMethodsChange();
		EntitiesThatChangeTogether entitiesThatChangeTogether = new EntitiesThatChangeTogether(2,4,changedProperty);
		assertEquals(0,entitiesThatChangeTogether.compute(hismoWrapper.getClassHistories()).size());
		// The same NumberOfMethodsChange object is reused, and only the two integer arguments
		// differ: (2,4) gives no result, while (3,2) gives one.
		entitiesThatChangeTogether = new EntitiesThatChangeTogether(3,2,changedProperty);
		assertEquals(1,entitiesThatChangeTogether.compute(hismoWrapper.getClassHistories()).size());
	}

}
