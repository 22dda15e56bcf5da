/*
 * Stand-in for the switch pages of the Switch Explorer (first page) and its switch drawing: the pictures
 * that the drawing and the tool buttons fetch from the switch (drawn here as plain coloured shapes, the
 * colour named by the picture's name), the beacon control page, and the port pages of the drawing's port
 * windows. Every answer is computed from SwitchState; what the applets send changes it.
 */
package stubs;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

final class SwitchExplorerPages {
    private SwitchExplorerPages() {
    }

    /** The pictures of the switch drawing and of the tool buttons, by name. */
    static final String[] PICTURES = {
        "sw34_background.gif",
        "cylon_led_flick_green.gif", "cylon_led_fast_green.gif", "cylon_led_slow_green.gif",
        "cylon_led_solid_green.gif", "cylon_led_yellow_green.gif", "cylon_led_fast_amber.gif",
        "cylon_led_slow_amber.gif", "cylon_led_solid_amber.gif", "cylon_led_solid_black.gif",
        "cylon_gbic_blank.gif", "cylon_gbic_cover.gif", "cylon_gbic_cu.gif", "cylon_gbic_sw.gif",
        "cylon_gbic_lw.gif", "cylon_gbic_cu_id.gif", "cylon_gbic_sw_id.gif", "cylon_gbic_lw_id.gif",
        "button_events.gif", "button_perf.gif", "button_admin.gif", "button_info.gif", "button_telnet.gif",
        "button_logout.gif", "button_FCR.gif", "button_watch.gif", "button_ha.gif",
        "button_beacon_off.gif", "button_beacon_on.gif",
        "button_status_ok.gif", "button_status_bad1.gif", "button_status_bad2.gif", "button_status_unmon.gif",
        "button_fan_ok.gif", "button_fan_bad1.gif", "button_fan_bad2.gif", "button_fan_unmon.gif",
        "button_temp_ok.gif", "button_temp_bad1.gif", "button_temp_bad2.gif", "button_temp_unmon.gif",
        "button_power_ok.gif", "button_power_bad1.gif", "button_power_bad2.gif", "button_power_unmon.gif",
        "button_ha_bad1.gif", "button_ha_bad2.gif",
    };

    static void register(SwitchStandIn sw) {
        sw.register("FabricConfiguration.html", SwitchExplorerPages::fabricConfiguration);
        for (String name : PICTURES) {
            sw.register(name, ex -> ex.reply(200, picture(ex.getPath()), "image/gif"));
        }
    }

    /**
     * FabricConfiguration.html: per switch of the fabric (one here), how its web server is reached: a block
     * "--BEGIN SWITCH=<wwn>" with http.enabled, http.ssl.enabled (1 or 0), http.port and http.ssl.port.
     */
    static void fabricConfiguration(Exchange ex) throws IOException {
        SwitchState st = ex.getState();
        boolean https = st.getBool("switch.https");
        StringBuilder sb = new StringBuilder();
        sb.append("--BEGIN SWITCH=").append(st.getWwn()).append('\n');
        sb.append("http.enabled=1\n");
        sb.append("http.ssl.enabled=").append(https ? "1" : "0").append('\n');
        sb.append("http.port=").append(ex.getSwitch().getPort()).append('\n');
        sb.append("http.ssl.port=").append(st.getInt("switch.httpsPort", 443)).append('\n');
        sb.append("--END SWITCH=").append(st.getWwn()).append('\n');
        ex.reply(200, sb.toString());
    }

    /** Size of a picture: the drawing's background, a port module, an LED, or a 38x38 tool button. */
    static int[] size(String name) {
        if (name.contains("background")) return new int[] {600, 110};
        if (name.contains("_gbic_")) return new int[] {30, 34};
        if (name.contains("_led_")) return new int[] {10, 8};
        return new int[] {38, 38};
    }

    /** The colour that the picture's name tells: green, amber, black, a bad (red) or unmonitored (grey) state. */
    static Color colour(String name) {
        if (name.contains("background")) return new Color(40, 40, 40);
        if (name.contains("black") || name.contains("blank") || name.contains("cover")) return Color.black;
        if (name.contains("yellow_green")) return new Color(170, 210, 0);
        if (name.contains("green")) return new Color(0, 200, 0);
        if (name.contains("amber")) return new Color(255, 170, 0);
        if (name.contains("_gbic_")) return new Color(150, 150, 160);
        if (name.contains("bad")) return new Color(210, 30, 30);
        if (name.contains("unmon")) return Color.gray;
        if (name.contains("_on")) return Color.blue;
        return new Color(200, 200, 210);
    }

    /** A GIF of the picture's size filled with its colour, with a dark frame for buttons and modules. */
    static byte[] picture(String name) throws IOException {
        int[] wh = size(name);
        BufferedImage img = new BufferedImage(wh[0], wh[1], BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(colour(name));
        g.fillRect(0, 0, wh[0], wh[1]);
        if (wh[0] >= 30 && !name.contains("background")) {
            g.setColor(Color.darkGray);
            g.drawRect(0, 0, wh[0] - 1, wh[1] - 1);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "gif", out);
        return out.toByteArray();
    }
}
