// Stand-in for the host's analysis engine.
package com.ti.dvt.control.engine.activities;

import java.util.HashMap;

/**
 * An activity that adds a data provider to the host's analysis session when enabled.
 */
public abstract class DataProviderActivity implements IActivity {
	protected String dvt_activity_name;
	protected String dvt_activity_description;
	protected String dataProviderName;
	private HashMap<String, Object> properties = new HashMap<String, Object>();
	private Object dataProvider;

	public void setProperty(String name, Object value) {
		properties.put(name, value);
	}

	public Object getProperty(String name) {
		return properties.get(name);
	}

	public String getName() {
		return dvt_activity_name;
	}

	/** @return the data provider (its name stands for it), or null */
	public Object getDataProvider() {
		return dataProvider;
	}

	/** Create the activity's configuration actions. */
	public void create() {
		createConfigurationActions();
	}

	/** Add the data provider and create the context menus; false when a step fails. */
	public boolean enable() {
		try {
			preAddDataProvider();
			dataProvider = dataProviderName;
			postAddDataProvider();
			createStandardContextMenu();
			createContextMenu();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Remove the data provider. */
	public void disable() {
		preDisable();
		dataProvider = null;
	}

	protected abstract void preAddDataProvider() throws Exception;

	protected abstract void postAddDataProvider() throws Exception;

	protected abstract void createStandardContextMenu() throws Exception;

	protected abstract void createContextMenu() throws Exception;

	protected abstract void createConfigurationActions();

	protected abstract void preDisable();
}
