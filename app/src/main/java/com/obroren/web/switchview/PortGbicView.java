/*
 * Shows one port's transceiver details in a two-column Swing panel, each column a bold label area
 * beside a plain data area. The panel listens to its PortGbicModel, and each modelChanged call
 * rebuilds all four text areas from the model's getters in showPortGbicInfo. When there is no
 * model, or the model is not flagged as serial-ID, a notice replaces the fields. Replacing the
 * model through setPortGbicModel or setPortNumber moves the listener registration to the new
 * model.
 */
package com.obroren.web.switchview;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.SystemColor;

import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 *  Present information about a specific GBIC view.
 */
public class PortGbicView extends JPanel implements PortGbicListener
{
	private PortGbicModel portGbicModel = null;
	BorderLayout borderLayout1 = new BorderLayout();
	JTextArea jtaGbicInfoLeft = new JTextArea();
	JTextArea jtaGbicInfoRight = new JTextArea();
	JPanel jPanel5 = new JPanel();
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	BorderLayout borderLayout3 = new BorderLayout();
	BorderLayout borderLayout4 = new BorderLayout();
	JTextArea jtaGbicInfoLeftData = new JTextArea();
	JTextArea jtaGbicInfoRightData = new JTextArea();
	GridLayout gridLayout1 = new GridLayout();
	/**
	 * True until showPortGbicInfo first finds no usable data; that first time shows only blank
	 * lines, and every later time shows the notice text.
	 */
	boolean firsttime = true;

	public PortGbicView()
	{
		super();
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public PortGbicView(int bladeNumber, int portNumber)
	{
		super();
		try
		{
			// The model is set before jbInit because jbInit ends with a showPortGbicInfo call that
			// reads it.
			setPortGbicModel(new PortGbicModel(bladeNumber, portNumber));
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public PortGbicModel getPortGbicModel()
	{
		return portGbicModel;
	}

	/**
	 * Each label/data pair sits WEST/CENTER in its own BorderLayout panel, and the two panels
	 * share a two-column GridLayout with a 10-pixel gap.
	 */
	private void jbInit() throws Exception
	{
		jtaGbicInfoRight.setFont(new java.awt.Font("SansSerif", Font.BOLD, 10));
		jtaGbicInfoRight.setPreferredSize(new Dimension(70, 15));
		jtaGbicInfoRight.setMinimumSize(new Dimension(70, 15));
		jtaGbicInfoRight.setBackground(SystemColor.control);
		jtaGbicInfoRight.setEditable(false);
		jtaGbicInfoLeft.setFont(new java.awt.Font("SansSerif", Font.BOLD, 10));
		jtaGbicInfoLeft.setBackground(SystemColor.control);
		jtaGbicInfoLeft.setEditable(false);
		jtaGbicInfoLeftData.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 10));
		jtaGbicInfoLeftData.setPreferredSize(new Dimension(100, 15));
		jtaGbicInfoLeftData.setMinimumSize(new Dimension(100, 15));
		jtaGbicInfoLeftData.setBackground(SystemColor.control);
		jtaGbicInfoLeftData.setEditable(false);
		jtaGbicInfoRightData.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 10));
		jtaGbicInfoRightData.setPreferredSize(new Dimension(70, 15));
		jtaGbicInfoRightData.setMinimumSize(new Dimension(70, 15));
		jtaGbicInfoRightData.setBackground(SystemColor.control);
		jtaGbicInfoRightData.setEditable(false);
		jPanel1.setLayout(borderLayout3);
		jPanel1.add(jtaGbicInfoLeft, BorderLayout.WEST);
		jPanel1.add(jtaGbicInfoLeftData, BorderLayout.CENTER);
		jPanel1.setBackground(SystemColor.control);
		jPanel2.setLayout(borderLayout4);
		jPanel2.add(jtaGbicInfoRight, BorderLayout.WEST);
		jPanel2.add(jtaGbicInfoRightData, BorderLayout.CENTER);
		jPanel2.setBackground(SystemColor.control);
		gridLayout1.setColumns(2);
		gridLayout1.setHgap(10);
		jPanel5.setLayout(gridLayout1);
		jPanel5.add(jPanel1, null);
		jPanel5.add(jPanel2, null);
		jPanel5.setBackground(SystemColor.control);
		this.setLayout(borderLayout1);
		this.add(jPanel5, BorderLayout.CENTER);
		this.setBackground(SystemColor.control);
		showPortGbicInfo();
	}

	/**
	 *  This method is called by the model when it changes
	 */
	public void modelChanged(PortGbicEvent pge)
	{
		showPortGbicInfo();
	}

	public void setPortGbicModel(PortGbicModel portGbicModel)
	{
		// The identity check avoids removing and re-adding this listener; otherwise the old model
		// stops notifying this panel before the new one starts, and null simply detaches it.
		if (this.portGbicModel == portGbicModel) return;
		if (this.portGbicModel != null) this.portGbicModel.removePortGbicListener(this);
		if (portGbicModel != null) portGbicModel.addPortGbicListener(this);
		this.portGbicModel = portGbicModel;
	}

	public void setPortNumber(int bladeNumber, int portNumber)
	{
		// The panel is not redrawn here; the new model's values appear when it next fires
		// modelChanged.
		setPortGbicModel(new PortGbicModel(bladeNumber, portNumber));
	}

	private void showPortGbicInfo()
	{
		PortGbicModel pgm = getPortGbicModel();
		if (pgm == null)
		{
			if (firsttime)
			{
				// Same seven leading newlines as the notice text, but without the words.
				jtaGbicInfoLeft.setText("\n\n\n\n\n\n\n");
				firsttime = false;
			}
			else
				jtaGbicInfoLeft.setText("\n\n\n\n\n\n\n        NO SFP INFO AVAILABLE");
			jtaGbicInfoRight.setText("");
			jtaGbicInfoLeftData.setText("");
			jtaGbicInfoRightData.setText("");
			return;
		}
		if (pgm.isSerialIdGbic() == false)
		{
			if (firsttime)
			{
				jtaGbicInfoLeft.setText("\n\n\n\n\n\n\n");
				firsttime = false;
			}
			else
				jtaGbicInfoLeft.setText("\n\n\n\n\n\n\n        NOT A SERIAL ID SFP\n        NO SFP INFO AVAILABLE");
			jtaGbicInfoRight.setText("");
			jtaGbicInfoLeftData.setText("");
			jtaGbicInfoRightData.setText("");
			return;
		}

		// Labels pair with data lines by position, since the areas sit side by side, so order and
		// count (eleven here) must match the lines appended below.
		jtaGbicInfoLeft
				.setText(" Identifier: \n Connector: \n ID Name: \n Speed: \n Media: \n Distance: \n Encoding: \n Baud Rate: \n BR Max: \n BR Min: \n Options: ");
		StringBuffer sb = new StringBuffer();
		sb.append(pgm.getIdentifier());
		sb.append("\n" + pgm.getConnector());
		sb.append("\n" + pgm.getIdName());
		sb.append("\n" + pgm.getGbicSpeed());
		sb.append("\n" + pgm.getGbicMedia());
		sb.append("\n" + pgm.getGbicDistance());
		sb.append("\n" + pgm.getEncoding());
		// Units are appended to the raw value with no space: a value of 21 shows as 21(units 100
		// megabaud).
		sb.append("\n" + pgm.getBaudRate() + "(units 100 megabaud)");
		sb.append("\n" + pgm.getBrMax());
		sb.append("\n" + pgm.getBrMin());
		sb.append("\n" + pgm.getOptions());
		jtaGbicInfoLeftData.setText(sb.toString());
		jtaGbicInfoRight
				.setText("Length 9u: \nLength 50u: \nLength 62.5u: \nLength Cu: \nVendor Name: \nVendor OUI: \nVendor PN: \nVendor Rev: \nSerial No: \nDate Code: ");
		sb = new StringBuffer();
		// The right column pairs ten labels with these ten lines, or fifteen when the diagnostic
		// rows below are added.
		sb.append(pgm.getLength9u() + "(units 100 meters)");
		sb.append("\n" + pgm.getLength50u() + "(units 10 meters)");
		sb.append("\n" + pgm.getLength625u() + "(units 10 meters)");
		sb.append("\n" + pgm.getLengthCu() + "(units 1 meter)");
		sb.append("\n" + pgm.getVendorName());
		sb.append("\n" + pgm.getVendorOUI());
		sb.append("\n" + pgm.getVendorPN());
		sb.append("\n" + pgm.getVendorRev());
		sb.append("\n" + pgm.getSerialNo());
		sb.append("\n" + pgm.getDateCode());
		// A temperature starting with N/A hides all five diagnostic rows; labels and values are
		// appended together so the two columns stay aligned.
		if (!pgm.getTemperature().startsWith("N/A"))
		{
			jtaGbicInfoRight.append("\nTemperature: \nRX Power: \nTX Power: \nCurrent: \nVoltage: ");
			sb.append("\n" + pgm.getTemperature() + " Centigrade");
			sb.append("\n" + pgm.getRxPower() + " uWatts");
			sb.append("\n" + pgm.getTxPower() + " uWatts");
			sb.append("\n" + pgm.getCurrent() + " uAmps");
			sb.append("\n" + pgm.getVoltage() + " mVolts");
		}
		jtaGbicInfoRightData.setText(sb.toString());
	}

}
