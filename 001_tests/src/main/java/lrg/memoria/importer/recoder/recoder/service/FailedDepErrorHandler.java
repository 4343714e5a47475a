package lrg.memoria.importer.recoder.recoder.service;

import recoder.service.ErrorHandler;

/**
 * Lets a load go on past the files it cannot use: each problem is printed and that file left out.
 */
public class FailedDepErrorHandler implements ErrorHandler {

	@Override
	public void reportError(Exception e) {
		java.lang.System.err.println("WARNING: left out - " + e.getMessage());
	}
}
