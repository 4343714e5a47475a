/*
 * Keeps the running plug-in in a static field that is set after the base start and cleared before
 * the base stop, so getDefault returns null outside that span.
 */
package ch.usi.inf.prompter;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in's activator: the bundle prompter-plugin and its preference store.
 */
public class Activator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "prompter-plugin";

	private static Activator plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static Activator getDefault() {
		return plugin;
	}
}
