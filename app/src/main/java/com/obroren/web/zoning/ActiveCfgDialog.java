/*
 * Builds a text summary of the fabric's active zoning configuration and shows it in summaryView.
 * showSummary fetches the zone info text and keeps only the part between the BEGIN and END
 * markers. It then takes the first non-blank line and splits it on '|'. The first field is the
 * configuration name. Each later field has the form "type name:m1;m2" and becomes a labelled row,
 * with its members aligned in a column. Any exception replaces the summary with an error message.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.ParseHelper;

import java.awt.Frame;
import java.util.StringTokenizer;

public class ActiveCfgDialog extends SummaryDialog {

    private static final String BEGIN_INFO = "--BEGIN ZONE INFO";
    private static final String END_INFO = "--END ZONE INFO";
    private static final String[] CFG_MEMBER_TYPES = {
        "zone",
        "qloop",
        "fazone"};
    private static final String[] CFG_MEMBER_STRINGS = {
        "Zone:         ",
        "Quick Loop:   ",
        "Fabric Assist:"};
    /**
     * All three labels are 14 characters long, and 8 spaces follow each label. So member names
     * start at column 22.
     */
    private static final int MEMBER_END_POSITION =
        CFG_MEMBER_STRINGS[0].length() + 8;
    public ActiveCfgDialog(Frame parent, String title) {
        super(parent, title);

    }

    /**
     * Used when the marked block is empty or holds no usable line.
     */
    private void showNoConfigSummary() {
        summary =
            "Currently zoning is off. There is no active zoning configuration on the switch.";
        summaryView.setText(summary);
        return;
    }

    protected void showSummary() {
        Fabric fabric = ZoneAdministration.getInstance().getDocument();
        try {
            String info = fabric.getActiveZoneInfo();
            info = ParseHelper.getTextBetween(info, BEGIN_INFO, END_INFO);
            StringTokenizer tokenizer = new StringTokenizer(info, "\n\r");
            if (tokenizer.countTokens() == 0) {
                showNoConfigSummary();
                return;
            }
            String line = null;
            // Skips blank lines. If every line is blank, line ends as the last one and the check
            // below catches it.
            while (tokenizer.hasMoreTokens()) {
                line = tokenizer.nextToken();
                if (!line.trim().equals(""))
                    break;
            }
            if (line.trim().equals("")) {
                showNoConfigSummary();
                return;
            }
            StringTokenizer lineTokenizer = new StringTokenizer(line, "|");
            // A line made only of '|' characters is not blank, yet it yields no fields.
            if (lineTokenizer.countTokens() == 0) {
                showNoConfigSummary();
                return;
            }
            if (lineTokenizer.hasMoreTokens()) {
                String cfg = lineTokenizer.nextToken().trim();
                summary =
                    "Currently effective configuration on the Fabric:  "
                        + cfg
                        + "\r\n\r\n";
                summary += "Its set up is:\r\n";
            }
            // A field is skipped if it has no space or its type is not listed. A field with a
            // known type but no ':' still adds its label, just without a name or members.
            while (lineTokenizer.hasMoreTokens()) {
                String member = lineTokenizer.nextToken();
                int pos = member.indexOf(' ');
                if (pos != -1) {
                    String memberType = member.substring(0, pos);
                    if (isMemberTypeString(memberType)) {
                        summary += "\r\n"
                            + getMemberTypeString(memberType)
                            + "        ";
                        member = member.substring(pos + 1);
                        pos = member.indexOf(":");
                        if (pos != -1) {
                            String memberName = member.substring(0, pos);
                            // For example, zone "z1:a;b" gives an indent of 2 + 22 + 8 = 32. The
                            // text reads "z1", then 8 spaces, then "a". Each member is followed by
                            // a newline and 32 spaces, so "b" lines up under "a".
                            int indentNum =
                                memberName.length() + MEMBER_END_POSITION;
                            summary += memberName + "        ";
                            indentNum += 8;
                            String memberMems = member.substring(pos + 1);
                            StringTokenizer memMemberTokenizer =
                                new StringTokenizer(memberMems, ";");
                            while (memMemberTokenizer.hasMoreTokens()) {
                                summary
                                    += memMemberTokenizer.nextToken()
                                        + "\r\n"
                                        + getSpaces(indentNum);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // The exception's toString is appended, so the user sees its type and message.
            summary =
                "Unable to read the active zoning configuration from the switch: "
                    + ex;
        }
        summaryView.setText(summary);
    }

    private boolean isMemberTypeString(String t) {
        for (int i = 0; i < CFG_MEMBER_TYPES.length; i++) {
            if (t.equals(CFG_MEMBER_TYPES[i]))
                return true;
        }
        return false;
    }

    /**
     * Returns null for an unknown type. showSummary calls it only after isMemberTypeString has
     * accepted the type.
     */
    private String getMemberTypeString(String t) {
        for (int i = 0; i < CFG_MEMBER_TYPES.length; i++) {
            if (t.equals(CFG_MEMBER_TYPES[i]))
                return CFG_MEMBER_STRINGS[i];
        }
        return null;
    }

    /**
     * Returns l spaces; zero or a negative count gives an empty string.
     */
    private String getSpaces(int l) {
        StringBuffer buf = new StringBuffer("");
        int i = l;
        while (i > 0) {
            buf.append(' ');
            i--;
        }
        return buf.toString();
    }

}
