package ch.usi.inf.prompter.analyzers;

import ch.usi.inf.prompter.document.base.CodeNodesVisitor;
import ch.usi.inf.prompter.document.base.DocumentBase;
import ch.usi.inf.prompter.services.data.PrompterContextData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lrg.dude.comparison.MatchingStrategy;
import lrg.dude.comparison.MatchingStrategyFactory;
import lrg.dude.duplication.Duplication;
import lrg.dude.duplication.DuplicationList;
import lrg.dude.duplication.Entity;
import lrg.dude.duplication.Observer;
import lrg.dude.duplication.Parameters;
import lrg.dude.duplication.Subject;
import lrg.dude.duplication.TextualProcessor;
import lrg.dude.duplication.TextualSourceEntity;

/**
 * 
 * Wrapper for DuDe clone detection tool.
 *
 */
public class DuDeWrapper implements Observer {

	private final String CONTEXT_NAME = "CONTEXT";

	private final int threshold = 80;

	/**
	 * Each strategy runs as a separate processor, one after another, over the same entities.
	 */
	private final ArrayList<MatchingStrategy> strategies;

	private boolean[] done;

	private final Parameters params = new Parameters(1, 1, 1, true);

	private final Map<String, List<Duplication>> duplicationsMap;

	private TextualSourceEntity source;

	private DuplicationList duplications;

	/**
	 * Default constructor
	 */
	public DuDeWrapper() {
		duplicationsMap = new HashMap<String, List<Duplication>>();

		strategies = new ArrayList<MatchingStrategy>();
		strategies.add(MatchingStrategyFactory.buildStrategy("Exact Matching", threshold));
		strategies.add(MatchingStrategyFactory.buildStrategy("Tokenized Distance", threshold));
		strategies.add(MatchingStrategyFactory.buildStrategy("Levenshtein Distance", threshold));
	}

	/**
	 * @return number of relevant lines of the context code
	 */
	public long getRelevantLinesForContext() {
		// Needs run first, because source is set only there.
		return source.getNoOfRelevantLines();
	}

	/**
	 * @return duplications for the context code
	 */
	public List<Duplication> getDuplicationsForContext() {
		// Holds clones whose reference code is the context entity. An empty list comes back when
		// there are none.
		List<Duplication> list = duplicationsMap.get(CONTEXT_NAME);
		return list == null ? new ArrayList<Duplication>() : list;
	}

	/**
	 * @param doc
	 * @return the list of code clones found for the context code and the
	 *         document passed as argument
	 */
	public List<Duplication> getDuplicationsForDocument(DocumentBase doc) {
		List<Duplication> list = duplicationsMap.get(doc.getUrl());
		return list == null ? new ArrayList<Duplication>() : list;
	}

	/**
	 * Searches for code clones of the context code into the document passed as
	 * argument
	 * 
	 * @param contextData
	 * @param doc
	 */
	public void run(final PrompterContextData contextData,
			final DocumentBase doc) {
		DocumentBase[] docs = { doc };
		run(contextData, Arrays.asList(docs));
	}

	/**
	 * Searches for code clones of the context code into the documents passed as
	 * argument
	 * 
	 * @param contextData
	 * @param docs
	 */
	public void run(final PrompterContextData contextData,
			final List<DocumentBase> docs) {

		final List<Entity> entities = new ArrayList<Entity>();

		try {

			// The context is always the first entity. Documents follow under their URL, which
			// later becomes their key in duplicationsMap.
			source = new TextualSourceEntity(CONTEXT_NAME,
					contextData.getEntityCode());

			entities.add(source);

			for (DocumentBase doc : docs) {
				CodeNodesVisitor visitor = new CodeNodesVisitor();
				doc.accept(visitor);

				TextualSourceEntity code = new TextualSourceEntity(
						doc.getUrl(), visitor.mergeCodeNodesToString());

				entities.add(code);
			}

			run(entities);

			// Rebuilt only after every processor has reported.
			prepareMap();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void run(final List<Entity> entities) {

		// One completion flag per slot, filled in by getDuplication on the processor's thread.
		done = new boolean[strategies.size() * entities.size()];

		try {
			for (int j = 0; j < strategies.size(); j++) {
				// The processor name carries this slot index to getDuplication. With three
				// strategies the names are 3, 4 and 5.
				int index = strategies.size() + j;

				TextualProcessor processor = new TextualProcessor(entities,
						null, strategies.get(j));
				processor.setParams(params);
				processor.attach(this);
				processor.setName(index + "");
				// The processor runs on its own thread. The loop below blocks, polling every 200
				// ms, until the callback sets the flag or the thread has ended.
				processor.start();

				// wait until the processor notifies its results
				while (!done[index] && processor.isAlive()) {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void prepareMap() {
		// Each callback replaces duplications, so this map is built from the last processor to
		// report.
		duplicationsMap.clear();

		for (Duplication dup : duplications) {

			// Clones within a single entity are left out.
			if (dup.isSelfDuplication())
				continue;

			// Grouping is by the reference entity's name, so the context and each document URL get
			// their own list.
			String name = dup.getReferenceCode().getEntityName();

			if (!duplicationsMap.containsKey(name))
				duplicationsMap.put(name, new ArrayList<Duplication>());

			duplicationsMap.get(dup.getReferenceCode().getEntityName()).add(dup);
		}

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void getDuplication(Subject source) {
		TextualProcessor processor = (TextualProcessor) source;

		// The name was set to the flag index in run, so the right slot gets marked.
		int index = Integer.parseInt(processor.getName());

		duplications = processor.getSearchResults();

		done[index] = true;
	}

}
