package lrg.memoria.hismo.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lrg.memoria.core.Class;
import lrg.memoria.hismo.core.ClassHistory;
import lrg.memoria.hismo.core.Version;

/**
 * Groups the classes whose property changes in the same versions: at least minChanges versions in
 * which the property changed from the version before, shared by at least minEntities classes.
 */
public class EntitiesThatChangeTogether {

	private final int minChanges;

	private final int minEntities;

	private final ChangeProperty property;

	public EntitiesThatChangeTogether(int minChanges, int minEntities, ChangeProperty property) {
		this.minChanges = minChanges;
		this.minEntities = minEntities;
		this.property = property;
	}

	/** The groups, each a list of class histories that change in exactly the same versions. */
	public List<List<ClassHistory>> compute(List<ClassHistory> histories) {
		Map<Set<String>, List<ClassHistory>> byChanges = new LinkedHashMap<Set<String>, List<ClassHistory>>();
		for (ClassHistory history : histories) {
			Set<String> changes = new LinkedHashSet<String>();
			List<Version<Class>> versions = history.getVersions();
			for (int i = 1; i < versions.size(); i++)
				if (property.changed(versions.get(i - 1).getEntity(), versions.get(i).getEntity()))
					changes.add(versions.get(i).versionName());
			if (changes.size() >= minChanges)
				byChanges.computeIfAbsent(changes, k -> new ArrayList<ClassHistory>()).add(history);
		}
		List<List<ClassHistory>> groups = new ArrayList<List<ClassHistory>>();
		for (List<ClassHistory> group : byChanges.values())
			if (group.size() >= minEntities)
				groups.add(group);
		return groups;
	}
}
