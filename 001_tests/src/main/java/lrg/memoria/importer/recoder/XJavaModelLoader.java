/*
 * Builds the extended memoria model from Java source files with Recoder. The overridden loader
 * goes straight to the source paths, with the system property memoria.extended.model set to yes
 * for the whole load and reset to no afterwards. Loading adds the source paths to the class path
 * and configures the Recoder cross-reference services. It then creates the root Object class,
 * walks each compilation unit's AST with a ModelConstructor listener, reports progress per unit,
 * and finally resolves namespaces and packages on the resulting system.
 */
package lrg.memoria.importer.recoder;

import java.io.File;
import java.util.StringTokenizer;

import lrg.membrain.translation.RecoderConfiguration;
import lrg.memoria.importer.recoder.recoder.MeMoJCCrossReferenceServiceConfiguration;
import lrg.memoria.importer.recoder.recoder.service.FailedDepErrorHandler;
import lrg.memoria.utils.ProgressObserver;

import recoder.ParserException;
import recoder.convenience.ASTIterator;
import recoder.io.SourceFileRepository;
import recoder.java.CompilationUnit;
import recoder.list.CompilationUnitList;
import recoder.service.CrossReferenceSourceInfo;
import recoder.util.NaturalHashTable;

public class XJavaModelLoader extends JavaModelLoader {
	public XJavaModelLoader(String sourcePaths, String cachePath, ProgressObserver progressObserver) throws Exception {
		super(sourcePaths, cachePath, progressObserver);
	}
	
	@Override
	protected lrg.memoria.core.System loadModelFromCacheOrFromSources(String modelPath, String sourceFilePaths) throws Exception {
		try {
			// The finally block resets this to no even when loading throws, so the flag is on only
			// while this load runs.
			java.lang.System.setProperty("memoria.extended.model", "yes");
			java.lang.System.out.println("Loading the EXTENDED model from source files ... ");				
			java.lang.System.out.println("The source path list is: " + sourceFilePaths);												
			
			this.loadModelFromSources(sourceFilePaths);
			// Runs after loadModelFromSources because it works on the system that loading
			// assigned.
			this.resolveParticularNamespacesAndPackages();
			return system;
		} catch(Exception e) {
			throw e;
		} finally {
			java.lang.System.setProperty("memoria.extended.model", "no");			
		}		
	}	
	
	/** Loads the java files with Recoder and builds the model from them **/
		@Override
		protected void loadModelFromSources(String sourceFilePaths) throws ParserException {
			// Each source path token goes into this table for the filename filter and is also
			// appended to the class path. For example, "src:lib" with ":" as separator adds
			// ":src:lib" to the current class path.
			NaturalHashTable toPutinClassPath = new NaturalHashTable();
			StringTokenizer sft = new StringTokenizer(sourceFilePaths,File.pathSeparator);
			String cpath = java.lang.System.getProperty("java.class.path");
			while (sft.hasMoreTokens()){
				String t = sft.nextToken();
			    toPutinClassPath.put(t,null);
			    cpath+=File.pathSeparator+t;
			}
			// The widened class path is stored before the Recoder services below are created.
			java.lang.System.setProperty("java.class.path",cpath);
			
			System.out.println("CLASSPATH="+cpath);
			JavaFilenameFilter ff = new JavaFilenameFilter(toPutinClassPath);
			
			// The system comes from the repository that is keyed by the full source path string.
			ModelRepository mr = DefaultModelRepository.getModelRepository(sourceFilePaths);
			system = mr.getSystem();					
			/** Build Recoder services for loading from the source path */	
			
			crsc = new MeMoJCCrossReferenceServiceConfiguration();
			// The configuration is registered globally before its services are used.
			RecoderConfiguration.setServiceConfiguration(crsc);
			crsc.getProjectSettings().setErrorHandler(new FailedDepErrorHandler());
			crsc.getProjectSettings().setProperty("overwriteParsePositions","true");
			
			
			SourceFileRepository fileRepository = crsc.getSourceFileRepository();
			sourceInfo = (CrossReferenceSourceInfo) crsc.getSourceInfo();
			CompilationUnitList list = fileRepository.getAllCompilationUnitsFromPath(ff);
			
			// An empty unit list ends the JVM with status 1 instead of throwing.
			if (list.size() == 0) {
				java.lang.System.err.println("ERROR: The size of compilation units list is 0.");
				java.lang.System.err.println("The model could not be loaded !");
				java.lang.System.exit(1);
			}
			
			/* create the root Object class which will be used while creating the rest of the model */
			lrg.memoria.core.Class javaLangObject = mr.addClass(crsc.getNameInfo().getJavaLangObject(), "Object");
			// The Object class must exist before any AST is walked, so that built classes can
			// refer to the hierarchy root.
			lrg.memoria.core.Class.setHierarchyRootClass(javaLangObject);					
			
			/* set the model builder as the callback for the AST iterator */
			ASTIterator astiterator = new ASTIterator();
			ModelConstructor bc = new ModelConstructor();
			astiterator.setListener(bc);
			int size = list.size();
			
			// The progress maximum is the unit count, and it is incremented once per unit in the
			// loop below.
			if (loadingProgressObserver != null)
				loadingProgressObserver.setMaxValue(size);
			
			for (int i=0; i < size; i++) {
				CompilationUnit cu = list.getCompilationUnit(i);
			
				// The log line drops the first five characters of the location text.
				java.lang.System.out.println("File "+i+" - building model from "+cu.getDataLocation().toString().substring(5));
				cu.toSource();
			
				astiterator.iterate(cu);
							
				if (loadingProgressObserver != null)
					loadingProgressObserver.increment();
			}
			// Runs only after every unit has been iterated.
			cleanUp();
		}	
}
