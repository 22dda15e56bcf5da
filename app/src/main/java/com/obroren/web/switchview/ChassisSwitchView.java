/*
 * Builds a chassis switch panel. jbInit sets an absolute layout and a black background, subscribes
 * to the switch model and loads images. createViews then places blade views for this switch
 * position's blade range, plus the active CP indicator on position 0 of a chassis-based system.
 * The blade models taken from those views go to both parsers and to the GBIC window, and
 * modelChanged tracks the connection flag and repaints.
 */
package com.obroren.web.switchview;

import com.obroren.web.common.Debug;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.hc.HardwareCapWrapper;

import java.awt.Color;
import java.awt.Rectangle;
import java.net.URL;

public class ChassisSwitchView extends SwitchView {
    private ActiveCpIndImageModel activeCpIndImageModel;
    protected PortModuleImageModel moduleImageModel;
    // blades
    private BladeModel bladeModels[];
    private BladeView bladeViews[];

    private ActiveCpIndView activeCpIndView;

    public ChassisSwitchView(URL urlCodeBase, DrawModel drawModel,
                             SwitchParser sw, SwitchParser cp, int pos) {
        super(urlCodeBase, drawModel, sw, cp, pos);
    }

    @Override
    protected void jbInit() throws Exception {
        // With a null layout each child appears only where its own setBounds puts it, so every
        // added view needs bounds from the draw model.
        setLayout(null);
        setBackground(Color.black);
        super.setBackground(Color.black);
        switchModel.addSwitchListener(this);
        mouseAdapter = new SwitchMouseAdapter(this);

        activeCpIndImageModel = ActiveCpIndImageModel.getInstance();
        loadBackgroundImages();

        // The field is what makeGbicWindow later passes on; createViews reads the same object
        // through its argument.
        wrapper = SwitchHAMonitor.getHardwareCapWrapper();

        createViews(wrapper);
    }

    private void createActiveCpIndView() {
        Debug.print("creating active cp ind view");
        activeCpIndView = new ActiveCpIndView(activeCpIndImageModel);
        activeCpIndView.setSwitchModel(switchModel);
        activeCpIndImageModel.loadImages(urlCodeBase, drawModel);
        Rectangle rect = drawModel.getActiveCPIndBounds()[0];
        activeCpIndView.setBounds(rect.x, rect.y, rect.width, rect.height);
        add(activeCpIndView);
    }

    @Override
    protected void createViews(HardwareCapWrapper wrapper) {
        moduleImageModel = UlyssesPortModuleImageModel.getInstance();
        createBladeViews();
        if ((switchPosition == 0) && wrapper.isChassisBased()) {
            createActiveCpIndView();
        }
    }

    @Override
    public GbicWindow makeGbicWindow(String title, PortLoopCmdListener loopCmdListener) {
        return new MultiBladesGbicWindow(switchPosition, title, urlCodeBase, loopCmdListener,
                                         getBladeModels(), wrapper);
    }

    public BladeModel[] getBladeModels() {
        return bladeModels;
    }

    // blade views
    private void createBladeViews() {
        int maxModules = drawModel.getMaxModules();
        // Both arrays have maxModules slots indexed by blade number minus one. Slots outside this
        // position's range stay null in what the parsers and the GBIC window receive, and
        // maxModules must be at least endBlade or the loop indexes past the end.
        bladeViews = new BladeView[maxModules];
        bladeModels = new BladeModel[maxModules];
        Rectangle[] moduleBounds = drawModel.getModuleBounds();

        // Ranges are half-open: position 0 covers 0 to 5, or 0 to 9 when there are 10 modules;
        // position 1 covers 4 and 5; position 2 covers 6 to 9; any other position leaves both at 0
        // and creates no blades.
        int startBlade=0, endBlade=0;
        switch (switchPosition) {
            case 0:
                startBlade=0;
                endBlade=6;
                if (maxModules==10) endBlade=10;
                break;
            case 1:
                startBlade=4;
                endBlade=6;
                break;
            case 2:
                startBlade=6;
                endBlade=10;
                break;
        }

        //create blades
        for (int i=startBlade; i<endBlade; i++) {
            bladeViews[i] = new BladeView(urlCodeBase, i+1);
            bladeViews[i].addMouseListener(mouseAdapter);
            if (bladeViews[i] != null) {
                bladeViews[i].setBounds(moduleBounds[i]);
                add(bladeViews[i]);
                bladeModels[i] = bladeViews[i].getBladeModel();
            }
        }

        //set blades
        if (switchParser != null) {
            // Each parser gets the array holding the views' own BladeModel objects.
            switchParser.setBladeModels(bladeModels);
        }
        if (cpParser != null) {
            cpParser.setBladeModels(bladeModels);
        }
    }

    @Override
    public synchronized void modelChanged(SwitchEvent e) {
        //compare the two
        int needRepaint = 0;
        // Only the connection flag is compared, with wasConnected keeping the previous value;
        // revalidate and repaint run on every event, whether or not it changed.
        boolean conn = switchModel.isConnected();

        Debug.print(">>>>SwitchView:modelChanged(parse) for " + switchPosition);

        //switchport indicator
        if (connected != conn) {
            Debug.print(">>>>SwitchView:connected different for " + switchPosition);
            wasConnected = connected;
            connected = conn;
            needRepaint = 1;
        }

        revalidate();
        repaint();
    }
}
