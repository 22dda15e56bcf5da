/*
 * Read-only single-column table model for one FCIP circuit, with one row per attribute indexed by
 * the byte constants. The constructor reads all twenty-five values once and caches them in data:
 * from the circuit, or from its owning tunnel for tunnel-wide settings. Later changes to the
 * circuit do not show until a new model is built. The column heading carries the count passed in.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.ip.fcip.FCIPCircuit;

import javax.swing.table.AbstractTableModel;

class CircuitTableModel extends AbstractTableModel {

	/**
	 * Row indexes for getValueOfTunnel. They run from 0 to 24 with no gaps, matching rowCount, so
	 * every row has a case.
	 */
	public static final byte CircuitNumber = 0;

	public static final byte TunnelID = 1;

	public static final byte AdministrativeStatus = 2;

	public static final byte OpeartionalStatus = 3;

	public static final byte GigePort = 4;

	public static final byte SourceIPAddress = 5;

	public static final byte GateWay = 6;

	public static final byte VLANID = 7;

	public static final byte MTUSize = 8;

	public static final byte CompressionRatio = 9;

	public static final byte DataL2COSValue = 10;

	public static final byte DSCPData = 11;

	public static final byte IKEPolicyNumber = 12;

	public static final byte IPsecPolicyEnabled = 13;

	public static final byte KeepAliveTimeout = 14;

	public static final byte MaxCommRate = 15;

	public static final byte MinCommRate = 16;

	public static final byte MaxRetransRate = 17;

	public static final byte MinRetransRate = 18;

	public static final byte Metric = 19;

	public static final byte PreSharedkey = 20;

	public static final byte QOSMapping = 21;

	public static final byte SelectiveAck = 22;

	public static final byte TapeAccelerationEnabled = 23;

	public static final byte TurboWriteEnable = 24;

	private FCIPCircuit circuit = null;

	private int rowCount = 25;
	
	private int circuitCount = 0;

	/**
	 * Sized for two columns, but only column 0 is filled and read, because column has one entry.
	 */
	private Object[][] data = new Object[rowCount][2];

	private String column[] = { "Circuit" };

	/**
	 * circuitCount is set after data is built, but only the heading uses it, so the order has no
	 * effect.
	 */
	public CircuitTableModel(FCIPCircuit circuit, int colCount) {

		this.circuit = circuit;

		this.CircuitData(this.circuit);
		
		this.circuitCount = colCount;

	}

	public int getColumnCount() {

		return this.column.length;

	}

	public int getRowCount() {

		return this.rowCount;
	}

	/**
	 * For example, with colCount 3, column 0 is titled "Circuit 3".
	 */
	public String getColumnName(int colIndex) {

		return this.column[colIndex] + " " + this.circuitCount;
	}

	public Object getValueAt(int rowIndex, int colIndex) {

		return this.data[rowIndex][colIndex];
	}

	/**
	 * Fills each cell with the value for its row. The inner loop runs once, because column has one
	 * entry.
	 */
	private void CircuitData(FCIPCircuit circuit) {

		for (int i = 0; i < this.rowCount; i++) {

			for (int j = 0; j < this.column.length; j++) {

				this.data[i][j] = getValueOfTunnel(i);
			}

		}

	}

	/**
	 * Reads the circuit directly on each call, unlike getValueAt, which returns the cached value.
	 * A row index outside 0 to 24 matches no case and returns null.
	 */
	public Object getValueOfTunnel(int rowIndex) {

		Object value = null;

		switch (rowIndex) {

		case CircuitNumber:
			value = circuit.getCircuitNumber();
			break;
			
		case TunnelID:
			value = circuit.getVEPortNumber();
			break;
			
		case AdministrativeStatus:
			value = circuit.isEnabled() ? "Enabled" : "Disabled";
			break;
			
		case OpeartionalStatus:
			value = circuit.getCircuitStatus();
			break;

		case GigePort:
			// Several rows read through the circuit's tunnel, so the tunnel, its GigE port and its
			// IP interface must all be present when the model is built.
			value = circuit.getFCIPTunnel().getGigEPort().getPortNumber();
			break;
		
		case SourceIPAddress :
			value = circuit.getLocalIpAddress();
			break;
			
		case GateWay:
			value = circuit.getRemoteIpAddress();
			break;
			
		case VLANID:
			value = circuit.getVlanId();
			break;
			
		case MTUSize:
			value = circuit.getFCIPTunnel().getM_ipInterface().getMtuSize();
			break;
					
		case CompressionRatio:
			value=circuit.getFCIPTunnel().isCompressionEnabled();
			
			break;
			
			
		case DataL2COSValue:
			value=circuit.getControlL2Cos();
			break;
			
		case DSCPData:
			value=circuit.getDSCPData();
			break;
			
		case IKEPolicyNumber:
			value=circuit.getFCIPTunnel().getIKEPolicy();
			break;
			
			
		case IPsecPolicyEnabled:
			value = circuit.getFCIPTunnel().getIPSecPolicyEnabled();
			break;
			
			
		case KeepAliveTimeout:
			value = circuit.getKeepAliveTimeout();
			break;
			
			
		case MaxCommRate:
			value = circuit.getMaxCommunRate();
			break;
			
		case MinCommRate:
			value = circuit.getMinCommunRate();
			break;
			
		case MaxRetransRate:
			value = circuit.getMaxRetransmitTime();
			break;
			
		case MinRetransRate:
			value = circuit.getMinRetransmitTime();
			
			break;
		case Metric:
			value = circuit.getMetric();
			
			break;
		case PreSharedkey:
			value= circuit.getFCIPTunnel().getPresharedKey();
			
			break;
		
		case QOSMapping:
			// QoS mapping is not read from the circuit; this row always shows N/A.
			value = "N/A";
			break;
			
	
		case SelectiveAck:
			value = circuit.isSelectiveAckEnabled();
			break;
			
		case TapeAccelerationEnabled:
			value = circuit.getFCIPTunnel().isTapePipeliningEnabled();
			break;
			
			
		case TurboWriteEnable:
			value = circuit.getFCIPTunnel().isFastWriteEnabled();
			break;
			
		}

		return value;
	}

}
