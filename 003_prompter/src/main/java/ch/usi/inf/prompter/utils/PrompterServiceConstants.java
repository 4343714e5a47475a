/*
 * Fixes the service's on-disk layout under Tomcat's catalina.base: webapps/prompter-service holds
 * ui and home, and home holds index and conf.
 */
package ch.usi.inf.prompter.utils;

import java.nio.file.Path;
import java.nio.file.Paths;

/**
 *  
 * Global class where system constants are set on.
 * 
 */
public abstract class PrompterServiceConstants {

	/**
	 * catalina.base must be set before this class is first loaded; Paths.get throws on a null
	 * first element, which fails class initialization.
	 */
	public static final Path PROMPTER_SERVICE_ROOT = Paths.get(System.getProperty("catalina.base"), "webapps", "prompter-service");
	public static final Path PROMPTER_SERVICE_UI = PROMPTER_SERVICE_ROOT.resolve("ui");
	
	public static final Path PROMPTER_SERVICE_HOME = PROMPTER_SERVICE_ROOT.resolve("home");
	public static final Path PROMPTER_SERVICE_INDEX = PROMPTER_SERVICE_HOME.resolve("index");
	public static final Path PROMPTER_SERVICE_CONF = PROMPTER_SERVICE_HOME.resolve("conf");
	
	public static final String PROXY_HOSTNAME = "localhost";
	public static final int PROXY_PORT = 9050;
	

}
