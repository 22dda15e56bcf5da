/*
 * Adapts BladeView for a CP blade. It takes its layout from UlyssesCpBladeDrawModel and its
 * background images from CpBladeImageModel, and it builds only port LEDs and speed LEDs, with no
 * module views. Its overridden apInit runs inside the BladeView constructor, so the fibre image
 * model is never used and portModuleViews stays null, which the inherited null checks then skip.
 */
package com.obroren.web.switchview;

import java.awt.Image;
import java.awt.Rectangle;
import java.net.URL;

/**
 * CpBladeView encapsulates blade ui components for the CP blade.
 */
public class CpBladeView extends BladeView implements CpBladeImageListener {
	/**
	 * Assigned by apInit while the superclass constructor is still running; it has no initializer,
	 * because an initializer, even = null, would run afterwards and erase the value.
	 */
	private CpBladeImageModel cpBladeImageModel;

	public CpBladeView(URL urlCodeBase, int bladeId) {
		super(urlCodeBase, bladeId, new UlyssesCpBladeDrawModel());
	}

	protected void apInit() throws Exception {
		ledImageModel = PortLedImageModel.getInstance();
		cpBladeImageModel = CpBladeImageModel.getInstance();
		createPortViews();
		createStatusLedViews();
		cpBladeImageModel.addCpBladeImageListener(this);
		// If another view already finished loading, the model fires again through invokeLater so
		// this view is still flagged. If loading is in progress, the pending completion reaches
		// this view because it registered just above. If the draw model does not supply exactly
		// three background names, nothing loads and imageLoaded stays false.
		cpBladeImageModel.loadImages(urlCodeBase, drawModel);
		ledImageModel.loadImages(urlCodeBase, drawModel);
	}

	/**
	 * Sized and looped by getMaxLeds, so speedLedBounds must hold at least that many rectangles.
	 * The status model also receives the draw model's switch type.
	 */
	protected void createPortViews() {
		Rectangle[] ledBounds = drawModel.getLedBounds();
		Rectangle[] speedLedBounds = drawModel.getSpeedLedBounds();
		portLedViews = new PortLedView[drawModel.getMaxLeds()];
		portSpeedLedViews = new PortSpeedLedView[drawModel.getMaxSpeedLeds()];
		portStatusModels = new PortStatusModel[drawModel.getMaxLeds()];
		bladeModel.getBladeId();

		for (int i = 0; i < drawModel.getMaxLeds(); i++) {
			portStatusModels[i] = new PortStatusModel(drawModel.getSwitchType(), bladeModel.getBladeId(), i);
			portLedViews[i] = new PortLedView(ledImageModel);
			portLedViews[i].setPortStatusModel(portStatusModels[i]);
			portLedViews[i].setBounds(ledBounds[i]);
			add(portLedViews[i]);
			portSpeedLedViews[i] = new PortSpeedLedView(ledImageModel);
			portSpeedLedViews[i].setPortStatusModel(portStatusModels[i]);
			portSpeedLedViews[i].setBounds(speedLedBounds[i]);
			add(portSpeedLedViews[i]);
		}
		bladeModel.setPortStatusModels(portStatusModels);
	}

	protected void createStatusLedViews() {
		Rectangle[] powerBounds = drawModel.getPowerBounds();
		int maxPowers = drawModel.getMaxPowers();
		bladeLedViews = new BladeLedView[1 + maxPowers];
		int bladeId = bladeModel.getBladeId();
		for (int i = 0; i < maxPowers; i++) {
			bladeLedViews[i] = new BladeLedView(ledImageModel, bladeId, i % 2);
			bladeLedViews[i].setBladeModel(this.bladeModel);
			bladeLedViews[i].setBounds(powerBounds[i]);
			add(bladeLedViews[i]);
            // Each odd-indexed LED also sets the blade model's attention LED state; with two power
            // bounds this happens once, at i = 1.
            if ((i % 2)==1) {
                super.getBladeModel().setAttnLedState(7);
            }
		}
		int i = maxPowers;
		bladeLedViews[i] = new BladeLedView(ledImageModel, bladeId, i % 2);
		// Same extra unbound LED as in BladeView: it sits over the last power bounds and needs
		// maxPowers of at least 1.
		bladeLedViews[i].setBounds(powerBounds[i-1]);
		add(bladeLedViews[i]);
	}

	/**
	 * Same state-to-image mapping as BladeView, but the images come from CpBladeImageModel.
	 */
	protected Image getDrawImage() {
		Image drawImage = null;
		if (bladeModel == null) return null;
		if (imageLoaded == false) return null;
		switch (bladeModel.getBladeState()) {
			case 1:
				drawImage = cpBladeImageModel.getFaulty();
				break;
			case 2:
				drawImage = cpBladeImageModel.getNominal();
				break;
			default:
				drawImage = cpBladeImageModel.getAbsent();
				break;
		}
		return drawImage;
	}
	/**
	 * This is called immediately after a call to imageFullyLoaded.
	 * This method will not be called unless imageFullyLoaded was called first.
	 */
	public void modelChanged(CpBladeImageEvent event) {
		if (cpBladeImageModel == null) return;
		imageLoaded = true;
		repaint();
	}
}
