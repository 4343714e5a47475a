/*
 * Stand-in for the DuDe clone detector (outside code that no registry serves): the small part of
 * it that the prompter service calls, written here from those calls.
 */
package lrg.dude.duplication;

/**
 * A run of lines of one entity, from its first to its last line (counted from 1).
 */
public class CodeFragment {

	private final Entity entity;

	private final long beginLine, endLine;

	public CodeFragment(Entity entity, long beginLine, long endLine) {
		this.entity = entity;
		this.beginLine = beginLine;
		this.endLine = endLine;
	}

	public Entity getEntity() {
		return entity;
	}

	public String getEntityName() {
		return entity.getName();
	}

	public long getBeginLine() {
		return beginLine;
	}

	public long getEndLine() {
		return endLine;
	}
}
