package lrg.memoria.importer.recoder.recoder;

import recoder.CrossReferenceServiceConfiguration;

/**
 * The service configuration the memoria importer runs its analyses with.
 */
public class MeMoJCCrossReferenceServiceConfiguration extends CrossReferenceServiceConfiguration {
}
