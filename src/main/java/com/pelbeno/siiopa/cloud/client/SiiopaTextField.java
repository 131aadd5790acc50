/*
 * A text field that can right-align its text through the Valo theme style.
 */
package com.pelbeno.siiopa.cloud.client;

import com.vaadin.ui.TextField;
import com.vaadin.ui.themes.ValoTheme;

public class SiiopaTextField extends TextField {

	public void setFieldRightAligment() {
		addStyleName(ValoTheme.TEXTFIELD_ALIGN_RIGHT);
	}
}
