/*
 * Turns a device type code and port count into the matching DrawModel subclass, passing the logo
 * image name to its constructor. The three settings are fixed at construction, and each
 * createDrawModel call builds a fresh model.
 */
package com.obroren.web.switchview;

/**
 * The DrawModelFactory class provides a decouple
 * way to choose various implementations of the
 * DrawModel interface.
 */
public class DrawModelFactory {

    private int maxPorts;
    private int switchType;
    private String oemLogo;

    /* CONSTRUCTORS */

    public DrawModelFactory(int switchType, int maxPorts, String oemLogo) {
        this.switchType = switchType;
        this.maxPorts = maxPorts;
        this.oemLogo = oemLogo;
    }

    /**
     * Returns null for any code without a case here, such as SWITCH_SPIDER (7), SWITCH_REDHEAD (8)
     * or UNKNOWN (-1), so callers must check the result.
     */
    public DrawModel createDrawModel() {
        DrawModel drawModel = null;
        switch (getSwitchType()) {
            case DeviceType.SWITCH_SILKWORM_EXPRESS:
                drawModel = new SilkwormExpressDrawModel(oemLogo);
                break;
            case DeviceType.SWITCH_SILKWORM:
                drawModel = new SilkwormDrawModel(oemLogo);
                break;
            case DeviceType.SWITCH_COCOON_JR:
                drawModel = new CocoonJrDrawModel(oemLogo);
                break;
            case DeviceType.SWITCH_COCOON_SR:
            // Einstein has no model of its own and falls through to the Cocoon Sr layout.
            case DeviceType.SWITCH_EINSTEIN:
                drawModel = new CocoonSrDrawModel(oemLogo);
                break;
            case DeviceType.SWITCH_ECLIPSE:
                drawModel = new EclipseDrawModel(oemLogo);
                break;
            case DeviceType.SWITCH_MIDAS:
                drawModel = new MidasDrawModel(oemLogo);
                break;
            // SWITCH_MOTHRA shares the value 9, so it is drawn with the Cylon model too.
            case DeviceType.SWITCH_CYLON:
                drawModel = new CylonDrawModel(oemLogo);
                break;
            case DeviceType.SWITCH_ULYSSES:
                drawModel = new UlyssesDrawModel(oemLogo);
                break;
            case DeviceType.SWITCH_TERMINATOR:
                drawModel = new TerminatorDrawModel(oemLogo);
                break;
        }
        return drawModel;
    }

    /**
     * Refines the stored type by port count: Silkworm (1) with maxPorts 8 becomes Silkworm Express
     * (0), while Silkworm with 16 ports, or any other type, is returned unchanged.
     */
    private int getSwitchType() {
        int result = switchType;
        switch (switchType) {
            case DeviceType.SWITCH_SILKWORM:
                if (maxPorts == 8) {
                    result = DeviceType.SWITCH_SILKWORM_EXPRESS;
                }
                break;
        }
        return result;
    }

}
