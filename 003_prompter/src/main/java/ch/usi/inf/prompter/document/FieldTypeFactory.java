package ch.usi.inf.prompter.document;

import org.apache.lucene.document.FieldType;

/**
 * Builds frozen Lucene field types from bit flags. Each constant is a separate bit, so options
 * combine with |: STORED | INDEXED is 6 and yields a stored, indexed, untokenized field.
 */
public abstract class FieldTypeFactory
{
	public static final int STORED = 2, INDEXED = 4,
							TOKENIZED = 8, TERM_FREQ = 16, TERM_FREQ_POS = 32;
	
	public static FieldType getFieldType(int opts)
	{
		final FieldType fieldType = new FieldType();
		
        fieldType.setIndexed((opts & INDEXED) != 0);
        fieldType.setTokenized((opts & TOKENIZED) != 0);
        fieldType.setStored((opts & STORED) != 0);
        fieldType.setStoreTermVectors((opts & TERM_FREQ) != 0);
        fieldType.setStoreTermVectorPositions((opts & TERM_FREQ_POS) != 0);
        fieldType.freeze();
        
        return fieldType;
	}
}
