package lrg.membrain.translation;

import recoder.CrossReferenceServiceConfiguration;

/**
 * The service configuration of the analysis under way, for the code that needs its services.
 */
public class RecoderConfiguration {

	private static CrossReferenceServiceConfiguration serviceConfiguration;

	public static void setServiceConfiguration(CrossReferenceServiceConfiguration configuration) {
		serviceConfiguration = configuration;
	}

	public static CrossReferenceServiceConfiguration getServiceConfiguration() {
		return serviceConfiguration;
	}
}
