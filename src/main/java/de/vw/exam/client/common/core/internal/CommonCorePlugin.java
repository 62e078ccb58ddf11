package de.vw.exam.client.common.core.internal;

import de.vw.exam.client.utilities.util.plugin.AbstractBasicUIPlugin;

public class CommonCorePlugin extends AbstractBasicUIPlugin {
    
    private static CommonCorePlugin plugin;

	public CommonCorePlugin() {
		plugin = this;
	}
	
	public static CommonCorePlugin getDefault() {
		return plugin;
	}

}
