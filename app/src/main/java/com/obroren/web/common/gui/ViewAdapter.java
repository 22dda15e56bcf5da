package com.obroren.web.common.gui;

import javax.swing.JComponent;

/**
 * A view of one model object. ViewAdapterFactory creates the view by class name, hands it its
 * model, and shows the component it returns.
 */
public interface ViewAdapter {

	/**
	 * @return the component that shows the model.
	 */
	public JComponent getComponent();

	/**
	 * Sets the model object this view shows.
	 */
	public void setModel(Object model);
}
