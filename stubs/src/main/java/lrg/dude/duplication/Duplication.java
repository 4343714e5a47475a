/*
 * Stand-in for the DuDe clone detector (outside code that no registry serves): the small part of
 * it that the prompter service calls, written here from those calls.
 */
package lrg.dude.duplication;

/**
 * A run of code (the reference) found again elsewhere (the duplicate).
 */
public class Duplication {

	private final CodeFragment referenceCode, duplicateCode;

	public Duplication(CodeFragment referenceCode, CodeFragment duplicateCode) {
		this.referenceCode = referenceCode;
		this.duplicateCode = duplicateCode;
	}

	public CodeFragment getReferenceCode() {
		return referenceCode;
	}

	public CodeFragment getDuplicateCode() {
		return duplicateCode;
	}

	/** Both runs lie in the same entity. */
	public boolean isSelfDuplication() {
		return referenceCode.getEntity() == duplicateCode.getEntity();
	}
}
