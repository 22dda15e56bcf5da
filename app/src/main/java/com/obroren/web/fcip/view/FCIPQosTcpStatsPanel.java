/*
 * Shows the QOS and TCP statistics of one FCIP port in a Swing panel as a property sheet, and
 * picks one of two property layouts from the isSpike and isStriker flags. The constructor stores
 * the port and calls init. init builds the property set, runs setValuesFromModel once, and from
 * its result shows either a BPropertyPanel or a "No tunnel stats data" label. setValuesFromModel
 * reads the port's stats, reports error maps to the status bar, writes values into the Property
 * fields, stamps the polled time and fires a model change; modelChanged(SwitchEvent) runs it
 * again. Switch-time pushes arrive through switchTimeInfoChanged and are applied on the Swing
 * event thread.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.property.BPropertyPanel;
import com.obroren.common.ui.property.DefaultPropertyModel;
import com.obroren.common.ui.property.Property;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.dm.ip.fcip.FCIPQOSStats;
import com.obroren.dm.ip.fcip.FCIPQOSStatsImpl;
import com.obroren.dm.ip.fcip.FCIPTCPStats;
import com.obroren.dm.ip.fcip.FCIPTCPStatsImpl;
import com.obroren.dm.ip.fcip.XFCIPQOSStats;
import com.obroren.dm.ip.fcip.XFCIPTCPStats;
import com.obroren.pm.switchview2.SwitchEvent;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.switchexplorer.model.SwitchModel;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Keeps one Property object per fixed value and writes new values into those same objects on each
 * refresh, so the property model holds the same objects across refreshes. The exception is the
 * per-circuit TCP rows, which setValuesFromModel removes and recreates each time. The two
 * modelChanged overloads behave differently: only the SwitchEvent one triggers a refresh.
 */
public class FCIPQosTcpStatsPanel extends JPanel implements ModelChangeListener {
	/**
	 * Starts as getSwitchTime() at construction. Each setValuesFromModel replaces it with
	 * getLatestSwitchTime(), or with "" when the handler instance is null, and
	 * switchTimeInfoChanged replaces it with the pushed string.
	 */
	private String switchTime = SwitchTimeInfoHandler.getInstance().getSwitchTime();
	/**
	 * Created in init. The order in which properties are added to it is the order the sheet shows
	 * them. setPropertyModel can replace the reference.
	 */
	private DefaultPropertyModel propertyModel;
	/**
	 * Static, so every panel instance shares it. The most recent init of any panel sets it for all
	 * of them, and setValuesFromModel reads it without setting it again.
	 */
	private static boolean isSpike = false;
	/**
	 * Also static and shared. Both init and setValuesFromModel set it from whether the port's
	 * blade id equals 75, so a refresh of one panel changes it for every other panel.
	 */
	private static boolean isStriker = false;

	/**
	 * Two-argument Property with no block title. init adds it first in both layouts, so it heads
	 * the sheet. Every setValuesFromModel and every switch-time update writes it.
	 */
	private Property polledAtProp = new Property("Last updated at", "No Data");

	/**
	 * Present in both layouts. On the non-flag path the QOS stats write it first and the TCP
	 * control stats then overwrite it when present. On the flag path only the first QOS list entry
	 * writes it.
	 */
	private Property SlotNumberProp = new Property("Slot", "No Data");

	/**
	 * GigENumberProp and TunnelIndexProp are added only when neither flag is set, and VENumberProp
	 * only when one of them is.
	 */
	private Property GigENumberProp = new Property("GigE", "No Data");
	private Property VENumberProp = new Property("VE Port Number", "No Data");
	private Property TunnelIndexProp = new Property("TunnelIndex", "No Data");
	private Property CircuitIndexProp = new Property("CircuitIndex", "No Data");

	/**
	 * The fourth argument is the block title the row is grouped under. bytesProp and
	 * bytesBpsAvgProp appear in both layouts but come from different sources: FCIPQOSStats
	 * getBytes and getBytesBpsAvg without the flags, or the first XFCIPQOSStats entry's getInBytes
	 * and getInBytesBpsAvg with them.
	 */
	private Property bytesProp = new Property("Bytes", "No Data", "Bytes",
			"FCIP QOS Stats");
	private Property bytesBpsAvgProp = new Property("Bytes Bps Avg", "No Data",
			"Bytes Bps Avg", "FCIP QOS Stats");

	/**
	 * The lifetime average and the three compressed-bytes properties below belong only to the
	 * non-flag layout, filled from FCIPQOSStats.
	 */
	private Property bytesBpsLifeProp = new Property("Bytes Bps Life Avg",
			"No Data", "Bytes Bps Life Avg", "FCIP QOS Stats");
	private Property compressedBytesProp = new Property("Compressed Bytes",
			"No Data", "Compressed Bytes", "FCIP QOS Stats");

	private Property compressedBytesBpsAvgProp = new Property(
			"Compressed Bytes Bps Avg", "No Data",
			"Compressed Bytes Bps Avg", "FCIP QOS Stats");
	private Property compressedBytesBpsLifeAvgProp = new Property(
			"Compressed Bytes Bps Life Avg", "No Data",
			"Compressed Bytes Bps Life Avg", "FCIP QOS Stats");

	// QOS properties for the Striker and Spike platforms.
	private Property InPacketsProp = new Property("In Packets", "No Data",
			"In Packets", "FCIP QOS Stats");
	/**
	 * Kept apart from the TCP control outBytesProp. Both display as "Out Bytes" but sit in
	 * different blocks, and setOutBytes writes only the control one.
	 */
	private Property outBytesqosProp = new Property("Out Bytes", "No Data",
			"OutBytes", "FCIP QOS Stats");
	private Property OutBytesBpsAvgProp = new Property("Out Bytes Bps Avg",
			"No Data", "Out Bytes Bps Avg", "FCIP QOS Stats");
	private Property OutPackets = new Property("Out Packets", "No Data",
			"Out Packets", "FCIP QOS Stats");

	/**
	 * The QOS1 block, filled from the second non-null entry of the XFCIPQOSStats list. It has no
	 * slot or VE rows because only the first entry writes those.
	 */
	private Property bytesProp1 = new Property("Bytes", "No Data", "Bytes",
			"FCIP QOS1 Stats");
	private Property bytesBpsAvgProp1 = new Property("Bytes Bps Avg", "No Data",
			"Bytes Bps Avg", "FCIP QOS1 Stats");
	private Property InPacketsProp1 = new Property("In Packets", "No Data",
			"In Packets", "FCIP QOS1 Stats");
	private Property outBytesProp1 = new Property("Out Bytes", "No Data",
			"OutBytes", "FCIP QOS1 Stats");
	private Property OutBytesBpsAvgProp1 = new Property("Out Bytes Bps Avg",
			"No Data", "Out Bytes Bps Avg", "FCIP QOS1 Stats");
	private Property OutPackets1 = new Property("Out Packets", "No Data",
			"Out Packets", "FCIP QOS1 Stats");

	/**
	 * The QOS2 block, filled from the third non-null entry of the list.
	 */
	private Property bytesProp2 = new Property("Bytes", "No Data", "Bytes",
			"FCIP QOS2 Stats");
	private Property bytesBpsAvgProp2 = new Property("Bytes Bps Avg", "No Data",
			"Bytes Bps Avg", "FCIP QOS2 Stats");
	private Property InPacketsProp2 = new Property("In Packets", "No Data",
			"In Packets", "FCIP QOS2 Stats");
	private Property outBytesProp2 = new Property("Out Bytes", "No Data",
			"OutBytes", "FCIP QOS2 Stats");
	private Property OutBytesBpsAvgProp2 = new Property("Out Bytes Bps Avg",
			"No Data", "Out Bytes Bps Avg", "FCIP QOS2 Stats");
	private Property OutPackets2 = new Property("Out Packets", "No Data",
			"Out Packets", "FCIP QOS2 Stats");

	/**
	 * The QOS3 block, filled from the fourth non-null entry. Entries past the fourth have no
	 * properties and are not shown.
	 */
	private Property bytesProp3 = new Property("Bytes", "No Data", "Bytes",
			"FCIP QOS3 Stats");
	private Property bytesBpsAvgProp3 = new Property("Bytes Bps Avg", "No Data",
			"Bytes Bps Avg", "FCIP QOS3 Stats");
	private Property InPacketsProp3 = new Property("In Packets", "No Data",
			"In Packets", "FCIP QOS3 Stats");
	private Property outBytesProp3 = new Property("Out Bytes", "No Data",
			"OutBytes", "FCIP QOS3 Stats");
	private Property OutBytesBpsAvgProp3 = new Property("Out Bytes Bps Avg",
			"No Data", "Out Bytes Bps Avg", "FCIP QOS3 Stats");
	private Property OutPackets3 = new Property("Out Packets", "No Data",
			"Out Packets", "FCIP QOS3 Stats");

	// Control properties.
	private Property statsTypeProp = new Property("Stat Type", "No Data",
			"Stat Type", "FCIP TCP Control Stats");

	/**
	 * The counters in this block and the runtime control block are filled from
	 * getFCIPTCPStats(true, "control") and are added only when neither flag is set.
	 */
	private Property outPacketsProp = new Property("Out Packets", "No Data",
			"Out Packets", "FCIP TCP Control Stats");

	private Property outPackets30sAvgProp = new Property("Out Packets 30s Avg",
			"No Data", "Out Packets 30s Avg", "FCIP TCP Control Stats");
	private Property outPacketsLifeAvgProp = new Property(
			"Out Packets Life Avg", "No Data", "Out Packets Life Avg",
			"FCIP TCP Control Stats");

	private Property outBytesProp = new Property("Out Bytes", "No Data",
			"Out Bytes", "FCIP TCP Control Stats");
	private Property outBytes30sAvgProp = new Property("Out Bytes 30s Avg",
			"No Data", "Out Bytes 30s Avg", "FCIP TCP Control Stats");
	private Property outBytesLifeAvgProp = new Property("Out Bytes Life Avg",
			"No Data", "Out Bytes Life Avg", "FCIP TCP Control Stats");

	private Property inPacketsProp = new Property("In Packets", "No Data",
			"In Packets", "FCIP TCP Control Stats");
	private Property inPackets30sAvgProp = new Property("In Packets 30s Avg",
			"No Data", "In Packets 30s Avg", "FCIP TCP Control Stats");
	private Property inPacketsLifeAvgProp = new Property("In Packets Life Avg",
			"No Data", "In Packets Life Avg", "FCIP TCP Control Stats");

	private Property inBytesProp = new Property("In Bytes", "No Data",
			"In Bytes", "FCIP TCP Control Stats");
	private Property inBytes30sAvgProp = new Property("In Bytes 30s Avg",
			"No Data", "In Bytes 30s Avg", "FCIP TCP Control Stats");
	private Property inBytesLifeAvgProp = new Property("In Bytes Life Avg",
			"No Data", "In Bytes Life Avg", "FCIP TCP Control Stats");

	// Data properties.
	private Property statsTypeDataProp = new Property("Stat Type", "No Data",
			"Stat Type", "FCIP TCP Data Stats");

	/**
	 * This block and the runtime data block are filled from the second fetch,
	 * getFCIPTCPStats(true, "data"). Each property mirrors a control property but carries a
	 * different block title.
	 */
	private Property outPacketsDataProp = new Property("Out Packets", "No Data",
			"Out Packets", "FCIP TCP Data Stats");

	private Property outPackets30sAvgDataProp = new Property(
			"Out Packets 30s Avg", "No Data", "Out Packets 30s Avg",
			"FCIP TCP Data Stats");
	private Property outPacketsLifeAvgDataProp = new Property(
			"Out Packets Life Avg", "No Data", "Out Packets Life Avg",
			"FCIP TCP Data Stats");

	private Property outBytesDataProp = new Property("Out Bytes", "No Data",
			"Out Bytes", "FCIP TCP Data Stats");
	private Property outBytes30sAvgDataProp = new Property("Out Bytes 30s Avg",
			"No Data", "Out Bytes 30s Avg", "FCIP TCP Data Stats");
	private Property outBytesLifeAvgDataProp = new Property(
			"Out Bytes Life Avg", "No Data", "Out Bytes Life Avg",
			"FCIP TCP Data Stats");

	private Property inPacketsDataProp = new Property("In Packets", "No Data",
			"In Packets", "FCIP TCP Data Stats");
	private Property inPackets30sAvgDataProp = new Property(
			"In Packets 30s Avg", "No Data", "In Packets 30s Avg",
			"FCIP TCP Data Stats");
	private Property inPacketsLifeAvgDataProp = new Property(
			"In Packets Life Avg", "No Data", "In Packets Life Avg",
			"FCIP TCP Data Stats");

	private Property inBytesDataProp = new Property("In Bytes", "No Data",
			"In Bytes", "FCIP TCP Data Stats");
	private Property inBytes30sAvgDataProp = new Property("In Bytes 30s Avg",
			"No Data", "In Bytes 30s Avg", "FCIP TCP Data Stats");
	private Property inBytesLifeAvgDataProp = new Property("In Bytes Life Avg",
			"No Data", "In Bytes Life Avg", "FCIP TCP Data Stats");

	// Runtime control properties.
	private Property sendMSSProp = new Property("Send MSS", "No Data",
			"Send MSS", "FCIP TCP Runtime Control Stats");

	/**
	 * The runtime control rows read the same control stats object as the counters above. The
	 * display label keeps the spelling of the getter it is filled from.
	 */
	private Property senderSmothedRoundTripProp = new Property(
			"Sender Smothed Round Trip", "No Data",
			"Sender Smothed Round Trip", "FCIP TCP Runtime Control Stats");
	private Property senderVarianceProp = new Property("Sender Variance",
			"No Data", "Sender Variance", "FCIP TCP Runtime Control Stats");

	private Property senderPeerAdvertisedWindowProp = new Property(
			"Sender Peer Advertised Window", "No Data",
			"Sender Peer Advertised Window", "FCIP TCP Runtime Control Stats");
	private Property senderNegotiatedWindowScaleProp = new Property(
			"Sender Negotiated Window", "No Data", "Sender Negotiated Window",
			"FCIP TCP Runtime Control Stats");

	private Property senderCongestionWindowProp = new Property(
			"Sender Congestion Window", "No Data",
			"Sender Congestion Window", "FCIP TCP Runtime Control Stats");
	private Property senderSlowStartThresholdProp = new Property(
			"Sender Slow  StartThreshold", "No Data",
			"Sender Slow  StartThreshold", "FCIP TCP Runtime Control Stats");

	private Property senderOperationalModeProp = new Property(
			"Sender Operational Mode", "No Data",
			"Sender Operational Mode", "FCIP TCP Runtime Control Stats");
	private Property senderQueuedPackagesProp = new Property(
			"Sender Queued Packages", "No Data", "Sender Queued Packages",
			"FCIP TCP Runtime Control Stats");

	private Property senderQueuedPackagesSeqMinProp = new Property(
			"Sender Queued Packages Seq Min", "No Data",
			"Sender Queued Packages Seq Min",
			"FCIP TCP Runtime Control Stats");
	private Property senderQueuedPackagesSeqMaxProp = new Property(
			"Sender Queued Packages Seq Max", "No Data",
			"Sender Queued Packages Seq Max",
			"FCIP TCP Runtime Control Stats");

	private Property senderQueuedPackagesSeqNxtProp = new Property(
			"Sender Queued Packages Seq Nxt", "No Data",
			"Sender Queued Packages Seq Nxt",
			"FCIP TCP Runtime Control Stats");
	private Property senderInFightPacketsProp = new Property(
			"Sender In Fight Packets", "No Data",
			"Sender In Fight Packets", "FCIP TCP Runtime Control Stats");

	private Property senderUnAcknowledgedProp = new Property(
			"Sender UnAcknowledged", "No Data",
			"Sender UnAcknowledged", "FCIP TCP Runtime Control Stats");
	private Property senderUnAcknowledgedSeqNoProp = new Property(
			"Sender UnAcknowledged Seq  No", "No Data",
			"Sender UnAcknowledged Seq  No",
			"FCIP TCP Runtime Control Stats");

	private Property senderRetransmitTimeoutProp = new Property(
			"Sender Retransmit Timeout", "No Data",
			"Sender Retransmit Timeout", "FCIP TCP Runtime Control Stats");
	private Property senderDuplicateACKsProp = new Property(
			"Sender Duplicate ACKs", "No Data",
			"Sender Duplicate ACKs", "FCIP TCP Runtime Control Stats");

	private Property senderReTransmitsProp = new Property("Sender ReTransmits",
			"No Data", "Sender ReTransmits","FCIP TCP Runtime Control Stats");
	private Property senderMaxReTransmitsProp = new Property(
			"Sender Max ReTransmits", "No Data",
			"Sender Max ReTransmits", "FCIP TCP Runtime Control Stats");

	private Property senderFastRetransmitsProp = new Property(
			"Sender Fast Retransmits", "No Data",
			"Sender Fast Retransmits", "FCIP TCP Runtime Control Stats");
	private Property recvrAdvertisedWindowMaxProp = new Property(
			"Receiver Advertised Window Max", "No Data",
			"Receiver Advertised Window Max", 
			"FCIP TCP Runtime Control Stats");

	private Property recvrNegotiatedWindowScaleProp = new Property(
			"Receiver Negotiated Window Scale", "No Data",
			"Receiver Negotiated Window", "FCIP TCP Runtime Control Stats");
	private Property recvrQueuedPktsProp = new Property(
			"Receiver Queued Packets", "No Data",
			"Receiver Queued Packets", 
			"FCIP TCP Runtime Control Stats");

	private Property recvrQueuedPktsNxtSeqNoProp = new Property(
			"Receiver Queued Packets Next Seq No", "No Data",
			"Receiver Queued Packets Next Seq No",
			"FCIP TCP Runtime Control Stats");
	private Property recvrQueuedOutofOrderPktsProp = new Property(
			"Receiver Queued Out of Order Packets", "No Data",
			"Receiver Queued Out of Order Packets",
			"FCIP TCP Runtime Control Stats");

	private Property keepAliveSinceLastActProp = new Property(
			"Keep Alive Since Last Act", "No Data",
			"Keep Alive Since Last Act", "FCIP TCP Runtime Control Stats");
	private Property keepAliveIdleConnectionProbeIntvProp = new Property(
			"Keep Alive Idle Connection Probe Interval", "No Data",
			"Keep Alive Idle Connection Probe Interval",
			"FCIP TCP Runtime Control Stats");

	private Property keepAliveTimeoutProp = new Property("Keep Alive Timeout",
			"No Data", "Keep Alive Timeout",
			"FCIP TCP Runtime Control Stats");

	// Runtime data properties.
	private Property sendMSSDataProp = new Property("Send MSS", "No Data",
			"Send MSS", "FCIP TCP Runtime Data Stats");

	/**
	 * The runtime data rows mirror the runtime control rows one for one, filled from the "data"
	 * stats object.
	 */
	private Property senderSmothedRoundTripDataProp = new Property(
			"Sender Smothed Round Trip", "No Data",
			"Sender Smothed Round Trip", "FCIP TCP Runtime Data Stats");
	private Property senderVarianceDataProp = new Property("Sender Variance",
			"No Data", "Sender Variance", "FCIP TCP Runtime Data Stats");

	private Property senderPeerAdvertisedWindowDataProp = new Property(
			"Sender Peer Advertised Window", "No Data",
			"Sender Peer Advertised Window", "FCIP TCP Runtime Data Stats");
	private Property senderNegotiatedWindowScaleDataProp = new Property(
			"Sender Negotiated Window", "No Data", "Sender Negotiated Window",
			"FCIP TCP Runtime Data Stats");

	private Property senderCongestionWindowDataProp = new Property(
			"Sender Congestion Window", "No Data",
			"Sender Congestion Window", "FCIP TCP Runtime Data Stats");
	private Property senderSlowStartThresholdDataProp = new Property(
			"Sender Slow  StartThreshold", "No Data",
			"Sender Slow  StartThreshold", "FCIP TCP Runtime Data Stats");

	private Property senderOperationalModeDataProp = new Property(
			"Sender Operational Mode", "No Data",
			"Sender Operational Mode", "FCIP TCP Runtime Data Stats");
	private Property senderQueuedPackagesDataProp = new Property(
			"Sender Queued Packages", "No Data", "Sender Queued Packages",
			"FCIP TCP Runtime Data Stats");

	private Property senderQueuedPackagesSeqMinDataProp = new Property(
			"Sender Queued Packages Seq Min", "No Data",
			"Sender Queued Packages Seq Min", "FCIP TCP Runtime Data Stats");
	private Property senderQueuedPackagesSeqMaxDataProp = new Property(
			"Sender Queued Packages Seq Max", "No Data",
			"Sender Queued Packages Seq Max", "FCIP TCP Runtime Data Stats");

	private Property senderQueuedPackagesSeqNxtDataProp = new Property(
			"Sender Queued Packages Seq Nxt", "No Data",
			"Sender Queued Packages Seq Nxt", "FCIP TCP Runtime Data Stats");
	private Property senderInFightPacketsDataProp = new Property(
			"Sender In Fight Packets", "No Data",
			"Sender In Fight Packets", "FCIP TCP Runtime Data Stats");

	private Property senderUnAcknowledgedDataProp = new Property(
			"Sender UnAcknowledged", "No Data", "Sender UnAcknowledged",
			"FCIP TCP Runtime Data Stats");
	private Property senderUnAcknowledgedSeqNoDataProp = new Property(
			"Sender UnAcknowledged Seq  No", "No Data",
			"Sender UnAcknowledged Seq  No", "FCIP TCP Runtime Data Stats");

	private Property senderRetransmitTimeoutDataProp = new Property(
			"Sender Retransmit Timeout", "No Data",
			"Sender Retransmit Timeout", "FCIP TCP Runtime Data Stats");
	private Property senderDuplicateACKsDataProp = new Property(
			"Sender Duplicate ACKs", "No Data",
			"Sender Duplicate ACKs", "FCIP TCP Runtime Data Stats");

	private Property senderReTransmitsDataProp = new Property(
			"Sender ReTransmits", "No Data", "Sender ReTransmits",
			"FCIP TCP Runtime Data Stats");
	private Property senderMaxReTransmitsDataProp = new Property(
			"Sender Max ReTransmits", "No Data", "Sender Max ReTransmits",
			"FCIP TCP Runtime Data Stats");

	private Property senderFastRetransmitsDataProp = new Property(
			"Sender Fast Retransmits", "No Data",
			"Sender Fast Retransmits", "FCIP TCP Runtime Data Stats");
	private Property recvrAdvertisedWindowMaxDataProp = new Property(
			"Receiver Advertised Window Max", "No Data",
			"Receiver Advertised Window Max", "FCIP TCP Runtime Data Stats");

	private Property recvrNegotiatedWindowScaleDataProp = new Property(
			"Receiver Negotiated Window Scale", "No Data",
			"Receiver Negotiated Window", "FCIP TCP Runtime Data Stats");
	private Property recvrQueuedPktsDataProp = new Property(
			"Receiver Queued Packets", "No Data",
			"Receiver Queued Packets", "FCIP TCP Runtime Data Stats");

	private Property recvrQueuedPktsNxtSeqNoDataProp = new Property(
			"Receiver Queued Packets Next Seq No", "No Data",
			"Receiver Queued Packets Next Seq No",
			"FCIP TCP Runtime Data Stats");
	private Property recvrQueuedOutofOrderPktsDataProp = new Property(
			"Receiver Queued Out of Order Packets", "No Data",
			"Receiver Queued Out of Order Packets",
			"FCIP TCP Runtime Data Stats");

	private Property keepAliveSinceLastActDataProp = new Property(
			"Keep Alive Since Last Act", "No Data",
			"Keep Alive Since Last Act", "FCIP TCP Runtime Data Stats");
	private Property keepAliveIdleConnectionProbeIntvDataProp = new Property(
			"Keep Alive Idle Connection Probe Interval", "No Data",
			"Keep Alive Idle Connection Probe Interval",
			"FCIP TCP Runtime Data Stats");

	private Property keepAliveTimeoutDataProp = new Property(
			"Keep Alive Timeout", "No Data", "Keep Alive Timeout",
			"FCIP TCP Runtime Data Stats");

	JPanel switchInfoDetailPanel = null;
	/**
	 * The source of all stats. It must be non-null when the constructor runs, because init calls
	 * getSlot().getBladeId() on it straight away.
	 */
	private FCIPPort fcipPortObj = null;
	

	/**
	 * Records the outcome of the first refresh in init. Later refreshes do not update it.
	 */
	private boolean noTunnelStatsData = false;

	/**
	 * The port has to be stored before init runs, because init and the refresh it triggers both
	 * read fcipPortObj. The size is set after the child components have been added.
	 */
	public FCIPQosTcpStatsPanel(FCIPPort fcipPortObj) {
		this.fcipPortObj = fcipPortObj;
		init();
		this.setSize(600, 100);
		// currently model change not supported
	}

	/**
	 * Builds the property set for one of the two layouts, fills it once, and chooses what the
	 * panel shows. The layout is fixed here: later refreshes update values but never switch
	 * between the property panel and the message panel.
	 */
	private void init() {
		propertyModel = new DefaultPropertyModel();
		// isSpike comes from the switch returned by AdvSwitchFactory, not from the port, while
		// isStriker comes from the port's blade.
		isSpike = AdvSwitchFactory.getInstance().getSwitch(false).isSpike();
		if (fcipPortObj.getSlot().getBladeId() == 75)
			isStriker = true;
		else
			isStriker = false;

		// Added before either branch so the polled time is the first row in both layouts.
		propertyModel.addProperty(polledAtProp);

		// This condition and the one below are exact complements, so exactly one property set is
		// added. The flag layout carries slot, VE and four QOS blocks; the other carries slot,
		// GigE, tunnel, QOS and full TCP blocks.
		if (isSpike || isStriker) {
			propertyModel.addProperty(SlotNumberProp);

			propertyModel.addProperty(VENumberProp);
			propertyModel.addProperty(bytesProp);
			propertyModel.addProperty(bytesBpsAvgProp);
			propertyModel.addProperty(InPacketsProp);
			propertyModel.addProperty(outBytesqosProp);
			propertyModel.addProperty(OutBytesBpsAvgProp);
			propertyModel.addProperty(OutPackets);

			propertyModel.addProperty(bytesProp1);
			propertyModel.addProperty(bytesBpsAvgProp1);
			propertyModel.addProperty(InPacketsProp1);
			propertyModel.addProperty(outBytesProp1);
			propertyModel.addProperty(OutBytesBpsAvgProp1);
			propertyModel.addProperty(OutPackets1);

			propertyModel.addProperty(bytesProp2);
			propertyModel.addProperty(bytesBpsAvgProp2);
			propertyModel.addProperty(InPacketsProp2);
			propertyModel.addProperty(outBytesProp2);
			propertyModel.addProperty(OutBytesBpsAvgProp2);
			propertyModel.addProperty(OutPackets2);

			propertyModel.addProperty(bytesProp3);
			propertyModel.addProperty(bytesBpsAvgProp3);
			propertyModel.addProperty(InPacketsProp3);
			propertyModel.addProperty(outBytesProp3);
			propertyModel.addProperty(OutBytesBpsAvgProp3);
			propertyModel.addProperty(OutPackets3);
		}

		// The non-flag layout. Its blocks are added in the order QOS, control counters, data
		// counters, runtime control, runtime data, which is the order they are displayed.
		if (!isSpike && !isStriker) {
			propertyModel.addProperty(SlotNumberProp);

			propertyModel.addProperty(GigENumberProp);
			propertyModel.addProperty(TunnelIndexProp);
			propertyModel.addProperty(bytesProp);
			propertyModel.addProperty(bytesBpsAvgProp);
			propertyModel.addProperty(bytesBpsLifeProp);
			propertyModel.addProperty(compressedBytesProp);
			propertyModel.addProperty(compressedBytesBpsAvgProp);
			propertyModel.addProperty(compressedBytesBpsLifeAvgProp);

			propertyModel.addProperty(statsTypeProp);

			propertyModel.addProperty(outPacketsProp);
			propertyModel.addProperty(outPackets30sAvgProp);
			propertyModel.addProperty(outPacketsLifeAvgProp);

			propertyModel.addProperty(outBytesProp);
			propertyModel.addProperty(outBytes30sAvgProp);
			propertyModel.addProperty(outBytesLifeAvgProp);

			propertyModel.addProperty(inPacketsProp);
			propertyModel.addProperty(inPackets30sAvgProp);
			propertyModel.addProperty(inPacketsLifeAvgProp);

			propertyModel.addProperty(inBytesProp);
			propertyModel.addProperty(inBytes30sAvgProp);
			propertyModel.addProperty(inBytesLifeAvgProp);

			propertyModel.addProperty(statsTypeDataProp);

			propertyModel.addProperty(outPacketsDataProp);
			propertyModel.addProperty(outPackets30sAvgDataProp);
			propertyModel.addProperty(outPacketsLifeAvgDataProp);

			propertyModel.addProperty(outBytesDataProp);
			propertyModel.addProperty(outBytes30sAvgDataProp);
			propertyModel.addProperty(outBytesLifeAvgDataProp);

			propertyModel.addProperty(inPacketsDataProp);
			propertyModel.addProperty(inPackets30sAvgDataProp);
			propertyModel.addProperty(inPacketsLifeAvgDataProp);

			propertyModel.addProperty(inBytesDataProp);
			propertyModel.addProperty(inBytes30sAvgDataProp);
			propertyModel.addProperty(inBytesLifeAvgDataProp);

			// Control prop
			propertyModel.addProperty(sendMSSProp);

			propertyModel.addProperty(senderSmothedRoundTripProp);
			propertyModel.addProperty(senderVarianceProp);

			propertyModel.addProperty(senderPeerAdvertisedWindowProp);
			propertyModel.addProperty(senderNegotiatedWindowScaleProp);

			propertyModel.addProperty(senderCongestionWindowProp);
			propertyModel.addProperty(senderSlowStartThresholdProp);

			propertyModel.addProperty(senderOperationalModeProp);
			propertyModel.addProperty(senderQueuedPackagesProp);

			propertyModel.addProperty(senderQueuedPackagesSeqMinProp);
			propertyModel.addProperty(senderQueuedPackagesSeqMaxProp);

			propertyModel.addProperty(senderQueuedPackagesSeqNxtProp);
			propertyModel.addProperty(senderInFightPacketsProp);

			propertyModel.addProperty(senderUnAcknowledgedProp);
			propertyModel.addProperty(senderUnAcknowledgedSeqNoProp);

			propertyModel.addProperty(senderRetransmitTimeoutProp);
			propertyModel.addProperty(senderDuplicateACKsProp);

			propertyModel.addProperty(senderReTransmitsProp);
			propertyModel.addProperty(senderMaxReTransmitsProp);

			propertyModel.addProperty(senderFastRetransmitsProp);
			propertyModel.addProperty(recvrAdvertisedWindowMaxProp);

			propertyModel.addProperty(recvrNegotiatedWindowScaleProp);
			propertyModel.addProperty(recvrQueuedPktsProp);

			propertyModel.addProperty(recvrQueuedPktsNxtSeqNoProp);
			propertyModel.addProperty(recvrQueuedOutofOrderPktsProp);

			propertyModel.addProperty(keepAliveSinceLastActProp);
			propertyModel.addProperty(keepAliveIdleConnectionProbeIntvProp);

			propertyModel.addProperty(keepAliveTimeoutProp);

			// Data prop
			propertyModel.addProperty(sendMSSDataProp);

			propertyModel.addProperty(senderSmothedRoundTripDataProp);
			propertyModel.addProperty(senderVarianceDataProp);

			propertyModel.addProperty(senderPeerAdvertisedWindowDataProp);
			propertyModel.addProperty(senderNegotiatedWindowScaleDataProp);

			propertyModel.addProperty(senderCongestionWindowDataProp);
			propertyModel.addProperty(senderSlowStartThresholdDataProp);

			propertyModel.addProperty(senderOperationalModeDataProp);
			propertyModel.addProperty(senderQueuedPackagesDataProp);

			propertyModel.addProperty(senderQueuedPackagesSeqMinDataProp);
			propertyModel.addProperty(senderQueuedPackagesSeqMaxDataProp);

			propertyModel.addProperty(senderQueuedPackagesSeqNxtDataProp);
			propertyModel.addProperty(senderInFightPacketsDataProp);

			propertyModel.addProperty(senderUnAcknowledgedDataProp);
			propertyModel.addProperty(senderUnAcknowledgedSeqNoDataProp);

			propertyModel.addProperty(senderRetransmitTimeoutDataProp);
			propertyModel.addProperty(senderDuplicateACKsDataProp);

			propertyModel.addProperty(senderReTransmitsDataProp);
			propertyModel.addProperty(senderMaxReTransmitsDataProp);

			propertyModel.addProperty(senderFastRetransmitsDataProp);
			propertyModel.addProperty(recvrAdvertisedWindowMaxDataProp);

			propertyModel.addProperty(recvrNegotiatedWindowScaleDataProp);
			propertyModel.addProperty(recvrQueuedPktsDataProp);

			propertyModel.addProperty(recvrQueuedPktsNxtSeqNoDataProp);
			propertyModel.addProperty(recvrQueuedOutofOrderPktsDataProp);

			propertyModel.addProperty(keepAliveSinceLastActDataProp);
			propertyModel
					.addProperty(keepAliveIdleConnectionProbeIntvDataProp);

			propertyModel.addProperty(keepAliveTimeoutDataProp);
		}

		setLayout(new BorderLayout());
		// Shown alone at the top when the first refresh finds no stats.
		JLabel dataMessage = new JLabel("No tunnel stats data");
		
		JPanel messagePanel = new JPanel();
		messagePanel.add(dataMessage);
		
		// The first refresh both fills the values and decides the layout. A true result places the
		// property sheet in the centre; false places only the message.
		if (setValuesFromModel()) {
			add(new BPropertyPanel(propertyModel, null, 1, null, false), BorderLayout.CENTER);
			noTunnelStatsData = false;
		} 
		else 
		{
			add(messagePanel, BorderLayout.NORTH);
			noTunnelStatsData = true;
		}
	}

	/**
	 * Reports the flag set by init's first refresh. Data that arrives later does not change the
	 * value returned.
	 */
	public boolean getNoTunnelStatData() {
		return noTunnelStatsData;
	}

	/**
	 * Stores the pushed time and schedules its display. Only switchTime1 is used; the seconds
	 * value and the time zone are not read here.
	 */
	public void switchTimeInfoChanged(String switchTime1, long switchTimeInSecs,
			TimeZone timeZone) {
		this.switchTime = switchTime1;
		updateSwitchTimeDisplay(switchTime);
	}

	/**
	 * Defers the property write and the model change to the Swing event thread, so this can be
	 * called from a non-GUI thread. sTime1 is final so the anonymous Runnable can capture it.
	 */
	public void updateSwitchTimeDisplay(final String sTime1) {
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				setPolledAt(sTime1);
				propertyModel.fireModelChanged();

			}

		});

	}

	/**
	 * Only sets the value. Each caller in this class follows it with
	 * propertyModel.fireModelChanged.
	 */
	public void setPolledAt(String sTime) {
		polledAtProp.setValue(sTime);
	}

	/**
	 * Refreshes every displayed value from fcipPortObj and returns whether any stats were found.
	 * The non-flag path fetches QOS stats, control TCP stats and data TCP stats, checking error
	 * maps after each fetch. The flag path reads a QOS list into four fixed blocks and rebuilds
	 * the per-circuit TCP rows. Both paths end by stamping the polled time and firing a model
	 * change, except for the early false return on a null TCP list.
	 */
	public boolean setValuesFromModel() {
		XFCIPTCPStats xFcipTCPState = null;
		FCIPTCPStats fcipTCPStats = null;
		XFCIPQOSStats xFcipQOSStats = null;
		FCIPQOSStats fcipQOSStats = null;
		HashMap qosErrorList = null;
		HashMap tcpErrorList = null;
		int QOSColCount = 0;

		// Without a handler instance the polled-time row shows "" instead of a time.
		if (SwitchTimeInfoHandler.getInstance() != null) {
			switchTime = SwitchTimeInfoHandler.getInstance()
					.getLatestSwitchTime();
		} else {
			switchTime = "";
		}

		// Recomputed on every refresh, but isSpike is not. The flag test below can therefore pick
		// a path that does not match the layout init built, if the blade id has changed since.
		if (fcipPortObj.getSlot().getBladeId() == 75)
			isStriker = true;
		else
			isStriker = false;
		
		// The boolean flags select the data source. Without them, stats come from the
		// single-object getters; with them, from the list getters.
		if (!isSpike && !isStriker) {

			fcipQOSStats = fcipPortObj.getFCIPQOSStats(true);
			// This reads the control variant first. The same variable is reused for the data
			// variant further down.
			fcipTCPStats = fcipPortObj.getFCIPTCPStats(true, "control");
			// Errors are looked up by the interface class name first and by the Impl class name
			// only when that lookup returns null. An empty map does not trigger the fallback; it
			// goes to the else branch like a missing one.
			qosErrorList = fcipPortObj.getErrorsFor(FCIPQOSStats.class
					.getName());

			if (qosErrorList == null) {
				qosErrorList = fcipPortObj
						.getErrorsFor(FCIPQOSStatsImpl.class.getName());
			}

			// The status bar is updated three times in this path: after QOS, after control TCP and
			// after data TCP. The data-TCP check runs last, so its outcome is the final status-bar
			// call of the refresh.
			if (qosErrorList != null && qosErrorList.size() > 0) {
				StatusBar.getInstance().setStatusBar(qosErrorList.values());
			} else {
				GUIServices.getInstance()
						.checkSwitchErrorAndSetStatusBar();
			}

			tcpErrorList = fcipPortObj.getErrorsFor(FCIPTCPStats.class
					.getName());
			if (tcpErrorList == null) {
				tcpErrorList = fcipPortObj.getErrorsFor(FCIPTCPStatsImpl.class
						.getName());
			}

			if (tcpErrorList != null && tcpErrorList.size() > 0) {
				StatusBar.getInstance().setStatusBar(tcpErrorList.values());
			} else {
				GUIServices.getInstance()
						.checkSwitchErrorAndSetStatusBar();

			}

			// A null QOS object leaves these properties at their previous values, or at "No Data"
			// if they were never written.
			if (fcipQOSStats != null) {

				SlotNumberProp.setValue(fcipQOSStats.getSlotNum());

				GigENumberProp.setValue(fcipQOSStats.getGigEPortNum());
				TunnelIndexProp.setValue(fcipQOSStats.getTunnelIndex());

				bytesProp.setValue(fcipQOSStats.getBytes());
				bytesBpsAvgProp.setValue(fcipQOSStats.getBytesBpsAvg());
				bytesBpsLifeProp.setValue(fcipQOSStats
						.getBytesBpsLifetimeAvg());

				compressedBytesProp.setValue(fcipQOSStats.getCompressedBytes());
				compressedBytesBpsAvgProp
						.setValue(fcipQOSStats.getCompressedBytesBpsAvg());
				compressedBytesBpsLifeAvgProp.setValue(fcipQOSStats
						.getCompressedBytesBpsLifetimeAvg());
			}

			// When control stats are present, slot, GigE and tunnel are written again from them,
			// so their values win over the QOS values set just above.
			if (fcipTCPStats != null) {

				SlotNumberProp.setValue(fcipTCPStats.getSlotNum());

				GigENumberProp.setValue(fcipTCPStats.getGigEPortNum());
				TunnelIndexProp.setValue(fcipTCPStats.getTunnelIndex());

				statsTypeProp.setValue(fcipTCPStats.getStatsType());

				outPacketsProp.setValue(fcipTCPStats.getOutPackets());
				outPackets30sAvgProp
						.setValue(fcipTCPStats.getOutPackets30sAvg());
				outPacketsLifeAvgProp.setValue(fcipTCPStats
						.getOutPacketsLifeAvg());

				outBytesProp.setValue(fcipTCPStats.getOutBytes());
				outBytes30sAvgProp.setValue(fcipTCPStats.getOutBytes30sAvg());
				outBytesLifeAvgProp
						.setValue(fcipTCPStats.getOutBytesLifeAvg());

				inPacketsProp.setValue(fcipTCPStats.getInPackets());
				inPackets30sAvgProp.setValue(fcipTCPStats.getInPackets30sAvg());
				inPacketsLifeAvgProp.setValue(fcipTCPStats
						.getInPacketsLifeAvg());

				inBytesProp.setValue(fcipTCPStats.getInBytes());
				inBytes30sAvgProp.setValue(fcipTCPStats.getInBytes30sAvg());
				inBytesLifeAvgProp.setValue(fcipTCPStats.getInBytesLifeAvg());

				sendMSSProp.setValue(fcipTCPStats.getSendMSS());

				senderSmothedRoundTripProp.setValue(fcipTCPStats
						.getSenderSmothedRoundTrip());
				senderVarianceProp.setValue(fcipTCPStats.getSenderVariance());

				senderPeerAdvertisedWindowProp.setValue(fcipTCPStats
						.getSenderPeerAdvertisedWindow());
				senderNegotiatedWindowScaleProp.setValue(fcipTCPStats
						.getSenderNegotiatedWindowScale());

				senderCongestionWindowProp.setValue(fcipTCPStats
						.getSenderCongestionWindow());
				senderSlowStartThresholdProp.setValue(fcipTCPStats
						.getSenderSlowStartThreshold());

				senderOperationalModeProp.setValue(fcipTCPStats
						.getSenderOperationalMode());
				senderQueuedPackagesProp.setValue(fcipTCPStats
						.getSenderQueuedPackages());

				senderQueuedPackagesSeqMinProp.setValue(fcipTCPStats
						.getSenderQueuedPackagesSeqMin());
				senderQueuedPackagesSeqMaxProp.setValue(fcipTCPStats
						.getSenderQueuedPackagesSeqMax());

				senderQueuedPackagesSeqNxtProp.setValue(fcipTCPStats
						.getSenderQueuedPackagesSeqNxt());
				senderInFightPacketsProp.setValue(fcipTCPStats
						.getSenderInFightPackets());

				senderUnAcknowledgedProp.setValue(fcipTCPStats
						.getSenderUnAcknowledged());
				senderUnAcknowledgedSeqNoProp.setValue(fcipTCPStats
						.getSenderUnAcknowledgedSeqNo());

				senderRetransmitTimeoutProp.setValue(fcipTCPStats
						.getSenderRetransmitTimeout());
				senderDuplicateACKsProp.setValue(fcipTCPStats
						.getSenderDuplicateACKs());

				senderReTransmitsProp
						.setValue(fcipTCPStats.getSenderReTransmits());
				senderMaxReTransmitsProp.setValue(fcipTCPStats
						.getSenderMaxReTransmits());

				senderFastRetransmitsProp.setValue(fcipTCPStats
						.getSenderFastRetransmits());
				recvrAdvertisedWindowMaxProp.setValue(fcipTCPStats
						.getRecvrAdvertisedWindowMax());

				recvrNegotiatedWindowScaleProp.setValue(fcipTCPStats
						.getRecvrNegotiatedWindowScale());
				recvrQueuedPktsProp
						.setValue(fcipTCPStats.getRecvrQueuedPkts());

				recvrQueuedPktsNxtSeqNoProp.setValue(fcipTCPStats
						.getRecvrQueuedPktsNxtSeqNo());
				recvrQueuedOutofOrderPktsProp.setValue(fcipTCPStats
						.getRecvrQueuedOutofOrderPkts());

				keepAliveSinceLastActProp.setValue(fcipTCPStats
						.getKeepAliveSinceLastAct());
				keepAliveIdleConnectionProbeIntvProp.setValue(fcipTCPStats
						.getKeepAliveIdleConnectionProbeIntv());

				keepAliveTimeoutProp.setValue(fcipTCPStats
						.getKeepAliveTimeout());

			}

			// Reassigning fcipTCPStats means the return test at the end sees only whether the data
			// stats are null. A refresh where QOS and data stats are null but control stats exist
			// returns false.
			fcipTCPStats = fcipPortObj.getFCIPTCPStats(true, "data");
			tcpErrorList = fcipPortObj.getErrorsFor(FCIPTCPStats.class
					.getName());
			if (tcpErrorList == null) {
				tcpErrorList = fcipPortObj.getErrorsFor(FCIPTCPStatsImpl.class
						.getName());
			}

			// Same interface-name then Impl-name lookup as before, repeated because the data fetch
			// can record its own errors on the port.
			if (tcpErrorList != null && tcpErrorList.size() > 0) {
				StatusBar.getInstance().setStatusBar(tcpErrorList.values());
			} else {
				GUIServices.getInstance()
						.checkSwitchErrorAndSetStatusBar();
			}

			// Fills only the Data-suffixed properties, so the control block keeps the values
			// written above.
			if (fcipTCPStats != null) {

				statsTypeDataProp.setValue(fcipTCPStats.getStatsType());

				outPacketsDataProp.setValue(fcipTCPStats.getOutPackets());
				outPackets30sAvgDataProp.setValue(fcipTCPStats
						.getOutPackets30sAvg());
				outPacketsLifeAvgDataProp.setValue(fcipTCPStats
						.getOutPacketsLifeAvg());

				outBytesDataProp.setValue(fcipTCPStats.getOutBytes());
				outBytes30sAvgDataProp.setValue(fcipTCPStats.getOutBytes30sAvg());
				outBytesLifeAvgDataProp.setValue(fcipTCPStats
						.getOutBytesLifeAvg());

				inPacketsDataProp.setValue(fcipTCPStats.getInPackets());
				inPackets30sAvgDataProp.setValue(fcipTCPStats
						.getInPackets30sAvg());
				inPacketsLifeAvgDataProp.setValue(fcipTCPStats
						.getInPacketsLifeAvg());

				inBytesDataProp.setValue(fcipTCPStats.getInBytes());
				inBytes30sAvgDataProp.setValue(fcipTCPStats.getInBytes30sAvg());
				inBytesLifeAvgDataProp.setValue(fcipTCPStats.getInBytesLifeAvg());

				sendMSSDataProp.setValue(fcipTCPStats.getSendMSS());

				senderSmothedRoundTripDataProp.setValue(fcipTCPStats
						.getSenderSmothedRoundTrip());
				senderVarianceDataProp
						.setValue(fcipTCPStats.getSenderVariance());

				senderPeerAdvertisedWindowDataProp.setValue(fcipTCPStats
						.getSenderPeerAdvertisedWindow());
				senderNegotiatedWindowScaleDataProp.setValue(fcipTCPStats
						.getSenderNegotiatedWindowScale());

				senderCongestionWindowDataProp.setValue(fcipTCPStats
						.getSenderCongestionWindow());
				senderSlowStartThresholdDataProp.setValue(fcipTCPStats
						.getSenderSlowStartThreshold());

				senderOperationalModeDataProp.setValue(fcipTCPStats
						.getSenderOperationalMode());
				senderQueuedPackagesDataProp.setValue(fcipTCPStats
						.getSenderQueuedPackages());

				senderQueuedPackagesSeqMinDataProp.setValue(fcipTCPStats
						.getSenderQueuedPackagesSeqMin());
				senderQueuedPackagesSeqMaxDataProp.setValue(fcipTCPStats
						.getSenderQueuedPackagesSeqMax());

				senderQueuedPackagesSeqNxtDataProp.setValue(fcipTCPStats
						.getSenderQueuedPackagesSeqNxt());
				senderInFightPacketsDataProp.setValue(fcipTCPStats
						.getSenderInFightPackets());

				senderUnAcknowledgedDataProp.setValue(fcipTCPStats
						.getSenderUnAcknowledged());
				senderUnAcknowledgedSeqNoDataProp.setValue(fcipTCPStats
						.getSenderUnAcknowledgedSeqNo());

				senderRetransmitTimeoutDataProp.setValue(fcipTCPStats
						.getSenderRetransmitTimeout());
				senderDuplicateACKsDataProp.setValue(fcipTCPStats
						.getSenderDuplicateACKs());

				senderReTransmitsDataProp.setValue(fcipTCPStats
						.getSenderReTransmits());
				senderMaxReTransmitsDataProp.setValue(fcipTCPStats
						.getSenderMaxReTransmits());

				senderFastRetransmitsDataProp.setValue(fcipTCPStats
						.getSenderFastRetransmits());
				recvrAdvertisedWindowMaxDataProp.setValue(fcipTCPStats
						.getRecvrAdvertisedWindowMax());

				recvrNegotiatedWindowScaleDataProp.setValue(fcipTCPStats
						.getRecvrNegotiatedWindowScale());
				recvrQueuedPktsDataProp.setValue(fcipTCPStats
						.getRecvrQueuedPkts());

				recvrQueuedPktsNxtSeqNoDataProp.setValue(fcipTCPStats
						.getRecvrQueuedPktsNxtSeqNo());
				recvrQueuedOutofOrderPktsDataProp.setValue(fcipTCPStats
						.getRecvrQueuedOutofOrderPkts());

				keepAliveSinceLastActDataProp.setValue(fcipTCPStats
						.getKeepAliveSinceLastAct());
				keepAliveIdleConnectionProbeIntvDataProp
						.setValue(fcipTCPStats.getKeepAliveIdleConnectionProbeIntv());

				keepAliveTimeoutDataProp.setValue(fcipTCPStats
						.getKeepAliveTimeout());

			}
		} else {
			
			ArrayList xCtlTCPList = null;
			ArrayList xFcipQOSList = null;

			// The returned collection is cast to ArrayList, and its entries are cast to
			// XFCIPQOSStats in the loop below.
			xFcipQOSList= (ArrayList)fcipPortObj.getXFCIPQOSStats(true);
			
			if(xFcipQOSList==null){
				// no QOS stats: the TCP stats are not read either
			}else{
			// QOSColCount advances only for non-null entries, so null entries do not use up a
			// block. For a list [a, null, b], a fills QOS (count 0→1), null is skipped, and b
			// fills QOS1 (count 1→2).
			Iterator fcipQOS2Iterator= xFcipQOSList.iterator();
			while (fcipQOS2Iterator.hasNext()) {
				
				// This holds the last entry read, so it ends as the list's final element. A list
				// that ends with a null entry leaves it null even if earlier entries were used;
				// the return test then relies on QOSColCount.
				xFcipQOSStats= (XFCIPQOSStats) fcipQOS2Iterator.next();
				
				if(xFcipQOSStats!=null){
					// the first four entries fill the QOS, QOS1, QOS2 and QOS3 sections
					switch (QOSColCount) {
					case 0:
						// Only the first block writes slot and VE, so these two rows always
						// reflect the first non-null entry.
						SlotNumberProp.setValue(xFcipQOSStats.getSlotNumber());
						VENumberProp.setValue(xFcipQOSStats.getVEPortNumber());
						bytesProp.setValue(xFcipQOSStats.getInBytes());
						bytesBpsAvgProp.setValue(xFcipQOSStats.getInBytesBpsAvg());
						InPacketsProp.setValue(xFcipQOSStats.getInPackets());
						outBytesqosProp.setValue(xFcipQOSStats.getOutBytes());
						OutBytesBpsAvgProp.setValue(xFcipQOSStats.getOutBytesBpsAvg());
						OutPackets.setValue(xFcipQOSStats.getOutPackets());
						QOSColCount ++;
						break;
					case 1:
						bytesProp1.setValue(xFcipQOSStats.getInBytes());
						bytesBpsAvgProp1.setValue(xFcipQOSStats.getInBytesBpsAvg());
						InPacketsProp1.setValue(xFcipQOSStats.getInPackets());
						outBytesProp1.setValue(xFcipQOSStats.getOutBytes());
						OutBytesBpsAvgProp1.setValue(xFcipQOSStats.getOutBytesBpsAvg());
						OutPackets1.setValue(xFcipQOSStats.getOutPackets());
						QOSColCount ++;
						break;
					case 2:
						bytesProp2.setValue(xFcipQOSStats.getInBytes());
						bytesBpsAvgProp2.setValue(xFcipQOSStats.getInBytesBpsAvg());
						InPacketsProp2.setValue(xFcipQOSStats.getInPackets());
						outBytesProp2.setValue(xFcipQOSStats.getOutBytes());
						OutBytesBpsAvgProp2.setValue(xFcipQOSStats.getOutBytesBpsAvg());
						OutPackets2.setValue(xFcipQOSStats.getOutPackets());
						QOSColCount ++;
						break;
					case 3:
						bytesProp3.setValue(xFcipQOSStats.getInBytes());
						bytesBpsAvgProp3.setValue(xFcipQOSStats.getInBytesBpsAvg());
						InPacketsProp3.setValue(xFcipQOSStats.getInPackets());
						outBytesProp3.setValue(xFcipQOSStats.getOutBytes());
						OutBytesBpsAvgProp3.setValue(xFcipQOSStats.getOutBytesBpsAvg());
						OutPackets3.setValue(xFcipQOSStats.getOutPackets());
						QOSColCount ++;
						break;
					// Once four entries have been placed, QOSColCount stays at 4 and every later
					// entry lands here and is not shown.
					default:
						break;
			}
		}
	}
			
 		// Read only when the QOS list was non-null, as the enclosing else shows.
 		xCtlTCPList= (ArrayList)fcipPortObj.getXFCIPTCPStats(true);
 		if(xCtlTCPList==null){
 			
 			// This returns before setPolledAt and fireModelChanged. QOS values already written
 			// above stay in their properties but no change is fired, and the circuit rows from the
 			// previous refresh are not removed because the removal loop below has not run yet.
 			return false;
 			
 		}
 		
		// The circuit rows of the previous refresh are dropped, so each refresh shows one set.
		for (Property tcpProp : propertyModel.getProperties()) {
			// The prefix test leaves the fixed blocks untouched, because none of their titles
			// starts with "FCIP TCP Stats - Circuit :". The null check covers properties created
			// without a title, such as polledAtProp.
			if (tcpProp.getCategory() != null && tcpProp.getCategory().startsWith("FCIP TCP Stats - Circuit :"))
				propertyModel.removeProperty(tcpProp);
		}
		// An empty list leaves xFcipTCPState null and adds no rows, so the sheet shows no circuit
		// blocks after the removal above.
		Iterator fcipTCPIterator= xCtlTCPList.iterator();
			
			while (fcipTCPIterator.hasNext()) {
				if(!xCtlTCPList.isEmpty()){
				 xFcipTCPState= (XFCIPTCPStats) fcipTCPIterator.next();	
				 // Null entries add no rows. Two entries with the same circuit index and TCP
				 // priority both add their rows under the same title.
				 if(xFcipTCPState!=null){
			   
				 // Unlike the fixed fields, these properties are created per entry on every call (the
				 // previous call's are removed above), with the value read at that moment. Their block
				 // title joins the circuit index
				 // and TCP priority; for example, circuit 2 and priority 1 give "FCIP TCP Stats -
				 // Circuit :2/ TCP :1". Rows appear in the order added below.
				 propertyModel.addProperty(new Property("Slot No",xFcipTCPState.getSlotNumber(), "Slot No" ,"FCIP TCP Stats - Circuit :" + xFcipTCPState.getCircuitIndex() + "/ TCP :"+xFcipTCPState.getTCPPriority()));
				 propertyModel.addProperty(new Property("VE Port No",xFcipTCPState.getVEPortNumber(), "VE Port No" ,"FCIP TCP Stats - Circuit :" + xFcipTCPState.getCircuitIndex() + "/ TCP :"+xFcipTCPState.getTCPPriority()));
				 propertyModel.addProperty(new Property("Circuit Number",xFcipTCPState.getCircuitIndex(), "Circuit Number" ,"FCIP TCP Stats - Circuit :" + xFcipTCPState.getCircuitIndex() + "/ TCP :"+xFcipTCPState.getTCPPriority()));
				 propertyModel.addProperty(new Property("TCP Priority",xFcipTCPState.getTCPPriority(), "TCP Priority" ,"FCIP TCP Stats - Circuit :" + xFcipTCPState.getCircuitIndex() + "/ TCP :"+xFcipTCPState.getTCPPriority()));
				 propertyModel.addProperty(new Property("Out Packets",xFcipTCPState.getOutPackets(), "Out Packets" ,"FCIP TCP Stats - Circuit :" + xFcipTCPState.getCircuitIndex() + "/ TCP :"+xFcipTCPState.getTCPPriority()));
				 propertyModel.addProperty(new Property("Out Bytes",xFcipTCPState.getOutBytes(), "Out Bytes" ,"FCIP TCP Stats - Circuit :" + xFcipTCPState.getCircuitIndex() + "/ TCP :"+xFcipTCPState.getTCPPriority()));
				 propertyModel.addProperty(new Property("In Packets",xFcipTCPState.getInPackets(), "In Packets" ,"FCIP TCP Stats - Circuit :" + xFcipTCPState.getCircuitIndex() + "/ TCP :"+xFcipTCPState.getTCPPriority()));
				 propertyModel.addProperty(new Property("In Bytes",xFcipTCPState.getInBytes(), "In Bytes" ,"FCIP TCP Stats - Circuit :" + xFcipTCPState.getCircuitIndex() + "/ TCP :"+xFcipTCPState.getTCPPriority()));				 
				 // The "Sender Smothed Round Trip" row is filled from getSenderRoundTripTime,
				 // unlike the fixed blocks, which use getSenderSmothedRoundTrip.
				 propertyModel.addProperty(new Property("Sender Smothed Round Trip",xFcipTCPState.getSenderRoundTripTime(), "Sender Smothed Round Trip" ,"FCIP TCP Stats - Circuit :" + xFcipTCPState.getCircuitIndex() + "/ TCP :"+xFcipTCPState.getTCPPriority()));
				 propertyModel.addProperty(new Property("Sender Variance",xFcipTCPState.getSenderVariance(), "Sender Variance" ,"FCIP TCP Stats - Circuit :" + xFcipTCPState.getCircuitIndex() + "/ TCP :"+xFcipTCPState.getTCPPriority()));				 
				 propertyModel.addProperty(new Property("Sender Congestion Window",xFcipTCPState.getSenderCongestionWindow(), "Sender Congestion Window" ,"FCIP TCP Stats - Circuit :" + xFcipTCPState.getCircuitIndex() + "/ TCP :"+xFcipTCPState.getTCPPriority()));				 
				 propertyModel.addProperty(new Property("Sender Operational Mode",xFcipTCPState.getSenderOperationalMode(), "Sender Operational Mode" ,"FCIP TCP Stats - Circuit :" + xFcipTCPState.getCircuitIndex() + "/ TCP :"+xFcipTCPState.getTCPPriority()));				 
				 propertyModel.addProperty(new Property("Sender Queued Packages",xFcipTCPState.getSenderQueuedPackages(), "Sender Queued Packages" ,"FCIP TCP Stats - Circuit :" + xFcipTCPState.getCircuitIndex() + "/ TCP :"+xFcipTCPState.getTCPPriority()));				 
				 propertyModel.addProperty(new Property("Sender Queued Packages Seq Min",xFcipTCPState.getSenderQueuedPackagesSeqMin(), "Sender Queued Packages Seq Min" ,"FCIP TCP Stats - Circuit :" + xFcipTCPState.getCircuitIndex() + "/ TCP :"+xFcipTCPState.getTCPPriority()));				 
				 propertyModel.addProperty(new Property("Sender Queued Packages Seq Max",xFcipTCPState.getSenderQueuedPackagesSeqMax(), "Sender Queued Packages Seq Max" ,"FCIP TCP Stats - Circuit :" + xFcipTCPState.getCircuitIndex() + "/ TCP :"+xFcipTCPState.getTCPPriority()));				 
				 propertyModel.addProperty(new Property("Sender Queued Packages Seq Nxt",xFcipTCPState.getSenderQueuedPackagesSeqNxt(), "Sender Queued Packages Seq Nxt" ,"FCIP TCP Stats - Circuit :" + xFcipTCPState.getCircuitIndex() + "/ TCP :"+xFcipTCPState.getTCPPriority()));				 
				 propertyModel.addProperty(new Property("Sender In Fight Packets",xFcipTCPState.getSenderInFightPackets(), "Sender In Fight Packets" ,"FCIP TCP Stats - Circuit :" + xFcipTCPState.getCircuitIndex() + "/ TCP :"+xFcipTCPState.getTCPPriority()));				 
				 // "Sender Variance High" appears only in these per-circuit blocks; the fixed
				 // runtime blocks have no such row.
				 propertyModel.addProperty(new Property("Sender Variance High",xFcipTCPState.getSenderVarianceHigh(), "Sender Variance High" ,"FCIP TCP Stats - Circuit :" + xFcipTCPState.getCircuitIndex() + "/ TCP :"+xFcipTCPState.getTCPPriority()));				 
				 propertyModel.addProperty(new Property("Sender UnAcknowledged Seq  No",xFcipTCPState.getSenderUnAcknowledgedSeqNo(), "Sender UnAcknowledged Seq  No" ,"FCIP TCP Stats - Circuit :" + xFcipTCPState.getCircuitIndex() + "/ TCP :"+xFcipTCPState.getTCPPriority()));
				 // The "(ms)" suffix is only in the display name. The third argument keeps the
				 // plain name "Sender Retransmit Timeout".
				 propertyModel.addProperty(new Property("Sender Retransmit Timeout(ms)",xFcipTCPState.getSenderRetransmitTimeout(), "Sender Retransmit Timeout" ,"FCIP TCP Stats - Circuit :" + xFcipTCPState.getCircuitIndex() + "/ TCP :"+xFcipTCPState.getTCPPriority()));
				 propertyModel.addProperty(new Property("Sender Retransmit",xFcipTCPState.getSenderReTransmits(), "Sender Retransmits" ,"FCIP TCP Stats - Circuit :" + xFcipTCPState.getCircuitIndex() + "/ TCP :"+xFcipTCPState.getTCPPriority()));				 
				 propertyModel.addProperty(new Property("Sender Duplicate ACKs",xFcipTCPState.getSenderDuplicateACKs(), "Sender Duplicate ACKs" ,"FCIP TCP Stats - Circuit :" + xFcipTCPState.getCircuitIndex() + "/ TCP :"+xFcipTCPState.getTCPPriority()));				 
				 propertyModel.addProperty(new Property("Sender Max ReTransmits",xFcipTCPState.getSenderMaxReTransmits(), "Sender Max ReTransmits" ,"FCIP TCP Stats - Circuit :" + xFcipTCPState.getCircuitIndex() + "/ TCP :"+xFcipTCPState.getTCPPriority()));				 
				 // The "Sender Fast Retransmits" row takes its value from
				 // getSenderMaxFastRetransmits.
				 propertyModel.addProperty(new Property("Sender Fast Retransmits",xFcipTCPState.getSenderMaxFastRetransmits(), "Sender Fast Retransmits" ,"FCIP TCP Stats - Circuit :" + xFcipTCPState.getCircuitIndex() + "/ TCP :"+xFcipTCPState.getTCPPriority()));				 
				 propertyModel.addProperty(new Property("Receiver Advertised Window Max",xFcipTCPState.getRecvrAdvertisedWindowMax(), "Receiver Advertised Window Max" ,"FCIP TCP Stats - Circuit :" + xFcipTCPState.getCircuitIndex() + "/ TCP :"+xFcipTCPState.getTCPPriority()));				 
				 propertyModel.addProperty(new Property("Receiver Negotiated Window Scale",xFcipTCPState.getRecvrNegotiatedWindowScale(), "Receiver Negotiated Window Scale" ,"FCIP TCP Stats - Circuit :" + xFcipTCPState.getCircuitIndex() + "/ TCP :"+xFcipTCPState.getTCPPriority()));				 
				 propertyModel.addProperty(new Property("Receiver Queued Packets",xFcipTCPState.getRecvrQueuedPkts(), "Receiver Queued Packets" ,"FCIP TCP Stats - Circuit :" + xFcipTCPState.getCircuitIndex() + "/ TCP :"+xFcipTCPState.getTCPPriority()));				 
				 propertyModel.addProperty(new Property("Receiver Queued Packets Next Seq No",xFcipTCPState.getRecvrQueuedPktsNxtSeqNo(), "Receiver Queued Packets Next Seq No" ,"FCIP TCP Stats - Circuit :" + xFcipTCPState.getCircuitIndex() + "/ TCP :"+xFcipTCPState.getTCPPriority()));				 
				 propertyModel.addProperty(new Property("Receiver Queued Out of Order Packets",xFcipTCPState.getRecvrQueuedOutofOrderPkts(), "Receiver Queued Out of Order Packets" ,"FCIP TCP Stats - Circuit :" + xFcipTCPState.getCircuitIndex() + "/ TCP :"+xFcipTCPState.getTCPPriority()));
				 // The "(sec)" suffixes here and on the next row are part of the display name
				 // only.
				 propertyModel.addProperty(new Property("Keep Alive Since Last Act(sec)",xFcipTCPState.getKeepAliveSinceLastAct(), "Keep Alive Since Last Act" ,"FCIP TCP Stats - Circuit :" + xFcipTCPState.getCircuitIndex() + "/ TCP :"+xFcipTCPState.getTCPPriority()));
				 propertyModel.addProperty(new Property("Keep Alive Idle Connection Probe Interval(sec)",xFcipTCPState.getKeepAliveIdleConnectionProbeIntv(), "Keep Alive Idle Connection Probe Interval" ,"FCIP TCP Stats - Circuit :" + xFcipTCPState.getCircuitIndex() + "/ TCP :"+xFcipTCPState.getTCPPriority()));
				 propertyModel.addProperty(new Property("Keep Alive Timeout",xFcipTCPState.getKeepAliveTimeout(), "Keep Alive Timeout" ,"FCIP TCP Stats - Circuit :" + xFcipTCPState.getCircuitIndex() + "/ TCP :"+xFcipTCPState.getTCPPriority()));
				 
				 } 
				}
			}
			
		}	
		}
		
		// Reached by both paths. switchTime was refreshed at the top of this method, so the row
		// shows the time taken at the start of this refresh, and the single fire publishes all the
		// values written above together.
		setPolledAt(switchTime);
		propertyModel.fireModelChanged();
		

		// The result is true if any source produced data. Example on the flag path: a QOS list
		// with two non-null entries and an empty TCP list leaves xFcipTCPState null but
		// QOSColCount at 2, so the method returns true. On the non-flag path the two X fields and
		// QOSColCount never change, so only the two non-X fields decide.
		if (fcipQOSStats == null && fcipTCPStats == null && xFcipQOSStats == null 
				&& xFcipTCPState == null && QOSColCount == 0) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * Repeats the full refresh on the thread that delivers the event; the boolean result is not
	 * used here. The event source is cast to SwitchModel, so a source of any other type throws
	 * ClassCastException.
	 */
	public void modelChanged(SwitchEvent ev) {
		SwitchModel sModel = (SwitchModel) ev.getSource();

		setValuesFromModel();
	}

	/**
	 * The ModelChangeListener method does nothing, so a ModelChangeEvent leaves the displayed
	 * values unchanged.
	 */
	@Override
	public void modelChanged(ModelChangeEvent arg0) {
	}

	/**
	 * Detaches this panel from the port's listener list when Swing removes it from its parent,
	 * before the superclass releases its native resources.
	 */
	@Override
	public void removeNotify() {
		if (fcipPortObj != null)
			fcipPortObj.removeModelChangeListener(this);

		super.removeNotify();
	}

	/**
	 * This and the setters below write a value into an existing property without firing a model
	 * change. The sheet picks the value up on the next fireModelChanged, and the next
	 * setValuesFromModel may overwrite it.
	 */
	public void setBytesBpsAvgProp(String bytesBpsAvgProp) {
		this.bytesBpsAvgProp.setValue(bytesBpsAvgProp);
	}

	/**
	 * Writes the lifetime-average property, which exists only in the non-flag layout.
	 */
	public void setBytesBpsLifeProp(String bytesBpsLifeProp) {
		this.bytesBpsLifeProp.setValue(bytesBpsLifeProp);
	}

	public void setBytesProp(String bytesProp) {
		this.bytesProp.setValue(bytesProp);
	}

	public void setCompressedBytesBpsAvgProp(String compressedBytesBpsAvgProp) {
		this.compressedBytesBpsAvgProp.setValue(compressedBytesBpsAvgProp);
	}

	/**
	 * Despite the name, writes compressedBytesBpsLifeAvgProp.
	 */
	public void setCompressedBytesBpsLifeProp(String compressedBytesBpsLifeProp) {
		this.compressedBytesBpsLifeAvgProp.setValue(compressedBytesBpsLifeProp);
	}

	public void setCompressedBytesProp(String compressedBytesProp) {
		this.compressedBytesProp.setValue(compressedBytesProp);
	}

	/**
	 * Only swaps the reference. The property set init chose for the old port stays in place, and
	 * the next setValuesFromModel reads the new port, recomputing isStriker from its blade.
	 */
	public void setFcipPortObj(FCIPPort fcipPortObj) {
		this.fcipPortObj = fcipPortObj;
	}

	public void setGigENumberProp(String GigENumberProp) {
		this.GigENumberProp.setValue(GigENumberProp);
	}

	/**
	 * Writes the control block's In Bytes, not a Data or QOS property.
	 */
	public void setInBytes(String inBytes) {
		this.inBytesProp.setValue(inBytes);
	}

	public void setInBytes30sAvg(String inBytes30sAvg) {
		this.inBytes30sAvgProp.setValue(inBytes30sAvg);
	}

	public void setInBytes30sAvgData(String inBytes30sAvgData) {
		this.inBytes30sAvgDataProp.setValue(inBytes30sAvgData);
	}

	public void setInBytesData(String inBytesData) {
		this.inBytesDataProp.setValue(inBytesData);
	}

	public void setInBytesLifeAvg(String inBytesLifeAvg) {
		this.inBytesLifeAvgProp.setValue(inBytesLifeAvg);
	}

	public void setInBytesLifeAvgData(String inBytesLifeAvgData) {
		this.inBytesLifeAvgDataProp.setValue(inBytesLifeAvgData);
	}

	/**
	 * Writes the control block's inPacketsProp, not the QOS InPacketsProp, which shares the
	 * display name "In Packets".
	 */
	public void setInPackets(String inPackets) {
		this.inPacketsProp.setValue(inPackets);
	}

	public void setInPackets30sAvg(String inPackets30sAvg) {
		this.inPackets30sAvgProp.setValue(inPackets30sAvg);
	}

	public void setInPackets30sAvgData(String inPackets30sAvgData) {
		this.inPackets30sAvgDataProp.setValue(inPackets30sAvgData);
	}

	public void setInPacketsData(String inPacketsData) {
		this.inPacketsDataProp.setValue(inPacketsData);
	}

	public void setInPacketsLifeAvg(String inPacketsLifeAvg) {
		this.inPacketsLifeAvgProp.setValue(inPacketsLifeAvg);
	}

	public void setInPacketsLifeAvgData(String inPacketsLifeAvgData) {
		this.inPacketsLifeAvgDataProp.setValue(inPacketsLifeAvgData);
	}

	/**
	 * Writes the control block's outBytesProp, not outBytesqosProp.
	 */
	public void setOutBytes(String outBytes) {
		this.outBytesProp.setValue(outBytes);
	}

	public void setOutBytes30sAvg(String outBytes30sAvg) {
		this.outBytes30sAvgProp.setValue(outBytes30sAvg);
	}

	public void setOutBytes30sAvgData(String outBytes30sAvgData) {
		this.outBytes30sAvgDataProp.setValue(outBytes30sAvgData);
	}

	public void setOutBytesData(String outBytesData) {
		this.outBytesDataProp.setValue(outBytesData);
	}

	public void setOutBytesLifeAvg(String outBytesLifeAvg) {
		this.outBytesLifeAvgProp.setValue(outBytesLifeAvg);
	}

	public void setOutBytesLifeAvgData(String outBytesLifeAvgData) {
		this.outBytesLifeAvgDataProp.setValue(outBytesLifeAvgData);
	}

	/**
	 * Writes the control block's outPacketsProp, not the QOS OutPackets field of the same display
	 * name.
	 */
	public void setOutPackets(String outPackets) {
		this.outPacketsProp.setValue(outPackets);
	}

	public void setOutPackets30sAvg(String outPackets30sAvg) {
		this.outPackets30sAvgProp.setValue(outPackets30sAvg);
	}

	public void setOutPackets30sAvgData(String outPackets30sAvgData) {
		this.outPackets30sAvgDataProp.setValue(outPackets30sAvgData);
	}

	public void setOutPacketsData(String outPacketsData) {
		this.outPacketsDataProp.setValue(outPacketsData);
	}

	public void setOutPacketsLifeAvg(String outPacketsLifeAvg) {
		this.outPacketsLifeAvgProp.setValue(outPacketsLifeAvg);
	}

	public void setOutPacketsLifeAvgData(String outPacketsLifeAvgData) {
		this.outPacketsLifeAvgDataProp.setValue(outPacketsLifeAvgData);
	}

	/**
	 * Same effect as setPolledAt.
	 */
	public void setPolledAtProp(String polledAtProp) {
		this.polledAtProp.setValue(polledAtProp);
	}

	/**
	 * Swaps only this reference. The BPropertyPanel built in init was given the earlier model
	 * object, and later refreshes write into and fire on whichever model this field holds.
	 */
	public void setPropertyModel(DefaultPropertyModel propertyModel) {
		this.propertyModel = propertyModel;
	}

	/**
	 * Written into the slot property shared by both layouts; the next refresh replaces it from the
	 * stats.
	 */
	public void setSlotNumberProp(String slotNumberProp) {
		this.SlotNumberProp.setValue(slotNumberProp);
	}

	/**
	 * Sets the control block's Stat Type; setStatsTypeData sets the data block's.
	 */
	public void setStatsType(String statsType) {
		this.statsTypeProp.setValue(statsType);
	}

	public void setStatsTypeData(String statsTypeData) {
		this.statsTypeDataProp.setValue(statsTypeData);
	}

	/**
	 * Takes effect only in the non-flag layout, the only one that adds TunnelIndexProp.
	 */
	public void setTunnelIndexProp(String tunnelIndexProp) {
		this.TunnelIndexProp.setValue(tunnelIndexProp);
	}

}
