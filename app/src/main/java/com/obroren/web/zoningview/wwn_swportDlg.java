/*
 * Validates a zoning member typed into a CreateNameDlg text field and, when it is accepted, passes
 * the space-stripped text to the panel held in callbackObj. validateText strips the spaces and
 * chooses the accepted formats from ZoneAdmin.zoningMode and the isIpoPanel and fromQloopPanel
 * flags. It then tries the static parsers wwnscanf, DomPortscanf and alpascanf, each of which
 * returns a character count or -1. alpascanf also stores the loop name in QlName and, through
 * validALPA, the AL_PA list in Alpas. Both fields are static, shared by every instance and
 * overwritten by the next parse, so callers read them with getQlName and getALPAs right after
 * validation.
 */
package com.obroren.web.zoningview;

import java.awt.Frame;
import java.awt.Point;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Dialog that prompts the user for a WWN, a Domain,Port pair or a
 * QLoop[AL_PA] member and validates the entered text.
 */

public class wwn_swportDlg extends CreateNameDlg {

    /**
     * Status messages shown on rejection; validateText picks one from the zoning mode and the
     * panel flags before any parsing.
     */
    final String alpaMixStr = "Invalid WWN or Domain,Port or QLoop[AL_PA] format. Please try again.";

   final String noAlpaMixStr = "Invalid WWN or Domain,Port format. Please try again.";

   final String portStr = "Invalid Domain,Port format. Please try again.";

   final String wwnStr = "Invalid WWN format. Please try again.";

   final String alpaStr = "Invalid QLoop[AL_PA] format. Please try again.";

   /**
    * Loop name from the most recent alpascanf call. It is stored from the first token before the
    * brackets and list are checked, so a rejected entry can still change it.
    */
   static String QlName = null;

   static Vector Alpas = new Vector(); // AL_PAs collected by the last validALPA() call

   /**
    * When set, zoning mode 0 accepts only WWN and Domain,Port entries and uses the shorter error
    * message.
    */
   boolean isIpoPanel = false;

   /**
    * When set, only Domain,Port entries are accepted whatever the zoning mode, and the result is
    * delivered to callbackObj cast to AdmQlPanel.
    */
   boolean fromQloopPanel = false;

   public wwn_swportDlg(Frame parent) {

      super(parent);
   }

   /**
    * Each overload builds the base dialog, sets modality, sets the title only when one is given,
    * then sets the label and the position; callbackObj is assigned only by the overloads that take
    * it.
    */
   public wwn_swportDlg(Frame parent, boolean modal, String labelText, String dlgTitle, Point location) {

      this(parent);
      setModal(modal);
      if (dlgTitle != null) {
         setTitle(dlgTitle);
      }
      setLabelText(labelText);
      setOrigin(location);
   }

   public wwn_swportDlg(Frame parent, boolean modal, String labelText, String dlgTitle, Point location,
         Object callbackObj) {
      this(parent);
      setModal(modal);
      if (dlgTitle != null) {
         setTitle(dlgTitle);
      }
      setLabelText(labelText);
      setOrigin(location);

      this.callbackObj = callbackObj;

   }

   /**
    * Also takes isIpoPanel, which narrows the formats accepted in zoning mode 0.
    */
   public wwn_swportDlg(Frame parent, boolean modal, String labelText, String dlgTitle, Point location,
         Object callbackObj, boolean isIpoPanel) {
      this(parent);
      setModal(modal);
      if (dlgTitle != null) {
         setTitle(dlgTitle);
      }
      this.isIpoPanel = isIpoPanel;
      setLabelText(labelText);
      setOrigin(location);

      this.callbackObj = callbackObj;

   }

   // sorted table of valid AL_PA values, indexed by loop position
   static int[] alpa_map = { 0xFF, 0x00, 0x01, 0x02, 0x04, 0x08, 0x0F, 0x10, 0x17, 0x18, 0x1B, 0x1D, 0x1E, 0x1F,
         0x23, 0x25, 0x26, 0x27, 0x29, 0x2A, 0x2B, 0x2C, 0x2D, 0x2E, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x39, 0x3A,
         0x3C, 0x43, 0x45, 0x46, 0x47, 0x49, 0x4A, 0x4B, 0x4C, 0x4D, 0x4E, 0x51, 0x52, 0x53, 0x54, 0x55, 0x56, 0x59,
         0x5A, 0x5C, 0x63, 0x65, 0x66, 0x67, 0x69, 0x6A, 0x6B, 0x6C, 0x6D, 0x6E, 0x71, 0x72, 0x73, 0x74, 0x75, 0x76,
         0x79, 0x7A, 0x7C, 0x80, 0x81, 0x82, 0x84, 0x88, 0x8F, 0x90, 0x97, 0x98, 0x9B, 0x9D, 0x9E, 0x9F, 0xA3, 0xA5,
         0xA6, 0xA7, 0xA9, 0xAA, 0xAB, 0xAC, 0xAD, 0xAE, 0xB1, 0xB2, 0xB3, 0xB4, 0xB5, 0xB6, 0xB9, 0xBA, 0xBC, 0xC3,
         0xC5, 0xC6, 0xC7, 0xC9, 0xCA, 0xCB, 0xCC, 0xCD, 0xCE, 0xD1, 0xD2, 0xD3, 0xD4, 0xD5, 0xD6, 0xD9, 0xDA, 0xDC,
         0xE0, 0xE1, 0xE2, 0xE4, 0xE8, 0xEF };

   // binary search of alpa_map (entries 1..127); returns 0 if not found
   public static int ALPA2Index(int alpa_in) {
      // Entry 0 holds 0xFF and lies outside the searched range 1..127, so 0xFF is never found and
      // maps to 0. For example, 0x73 sits at index 64, the first midpoint (1+127)/2, and is
      // returned at once; 0x00 is found at index 1, which is non-zero and so counts as valid.
      int p1 = 1;
      int p2 = 127;
      int i;

      i = (p1 + p2) / 2;
      while ((p1 <= p2) && (alpa_in != alpa_map[i])) {
         if (alpa_in > alpa_map[i]) // right search
            p1 = i + 1;
         else
            p2 = (i - 1);
         i = (p1 + p2) / 2;
      }

      if (p1 > p2) {
         i = 0;
      }
      return (i);
   }

   /**
    * Accepts exactly two decimal fields separated by a comma, a domain of 0..239 and a port of
    * 0..255. It returns the characters matched, counting one separator per field, so '1,5' gives
    * (1+1)+(1+1)=4. StringTokenizer drops empty fields, so '1,,5' is read the same way.
    */
   public static int DomPortscanf(String s1) {

      int i = 0;
      int rn = 0;

      final int DOMPOSIZ = 2;
      int dpo[] = new int[DOMPOSIZ];
      String tmp;
      int stringlen;

      StringTokenizer st1 = new StringTokenizer(s1, ",");

      while (st1.hasMoreTokens()) {

         tmp = st1.nextToken();
         try {

            // A third field is rejected as soon as it appears, before it is parsed.
            if (i == DOMPOSIZ) {
               return (-1);
            }
            stringlen = tmp.length();
            rn += 1 + stringlen;
            dpo[i++] = Integer.parseInt(tmp); // fails unless the field is a decimal number
         } catch (Exception e) {
            return (-1);
         }
      }

      if (i != DOMPOSIZ) {
         return (-1);
      }

      int do0, po1;
      do0 = dpo[0];
      po1 = dpo[1];
      // Integer.parseInt accepts a leading minus sign, so negative values get this far and are
      // rejected here with out-of-range ones.
      if ((do0 < 0) || (do0 >= 240) || (po1 < 0) || (po1 >= 256)) {
         return (-1);
      }
      // A port of 64 or more raises a Yes/No confirmation dialog, and any answer but Yes rejects
      // the entry.
      if (po1 >= 64) {
         String mes = "Port number " + po1 + " is not a valid port number.\n";
         String question = "Do you still want to configure the port?";
         if (JOptionPane.showConfirmDialog(null, mes + question, "Confirm Message",
               JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
            return (-1);
         }
      }
      // otherwise return the number of characters that we matched.
      return (rn);
   }

   public static void removeAllAlpas() {

      Alpas.removeAllElements();
   }

   /**
    * Parses the same Domain,Port form with the same ranges but shows no port confirmation,
    * returning {domain, port} or null.
    */
   public static int[] getDomPort(String s1) {

      String tmp;
      StringTokenizer st1 = new StringTokenizer(s1, ",");
      int i = 0, n = 0;
      final int DOMPOSIZ = 2;
      int dpo[] = new int[DOMPOSIZ];

      while (st1.hasMoreTokens()) {

         tmp = st1.nextToken();

         try {

            if (i == DOMPOSIZ) {
               return null;
            }
            n += tmp.length() + 1;

            dpo[i++] = Integer.parseInt(tmp);
         } catch (Exception e) {
            return null;

         }
      }

      if (i == DOMPOSIZ) {
         int do0, po1;
         do0 = dpo[0];
         po1 = dpo[1];
         if ((do0 < 0) || (do0 >= 240) || (po1 < 0) || (po1 >= 256)) {
            return null;
         } else {
            return dpo;
         }

      } else
         return null;
   }

   public static void setQlName(String s) {

      QlName = new String(s);

   }

   /**
    * Writes the space-stripped text back to the field first, so the parsers and the callback see
    * the same string. On any rejection it sets invalidTextEntered, shows the chosen message,
    * selects the text and refocuses the field, leaving the dialog open for another try.
    */
   public void validateText() {
      String errorStr = " ";

      try {

         String tmp = delChar(CNDTextField.getText(), " ");

         CNDTextField.setText(tmp);

         // zoning modes: 0 = both, 1 = by port, 2 = by WWN, 3 = by AL_PA
         if (ZoneAdmin.zoningMode == 0) {
            // The QLoop[AL_PA] wording is offered only when showFabricAlpa() is true, and
            // isIpoPanel then overrides it.
            if (ZoneAdmin.showFabricAlpa()) {
               errorStr = alpaMixStr;
            } else {
               errorStr = noAlpaMixStr;
            }

            if (isIpoPanel) {
               errorStr = noAlpaMixStr;
            }
         }

         if (ZoneAdmin.zoningMode == 3) {
            errorStr = alpaStr;
         }
         if (ZoneAdmin.zoningMode == 1) {
            errorStr = portStr;
         }
         if (ZoneAdmin.zoningMode == 2) {
            errorStr = wwnStr;
         }

         // The QLoop path replaces the mode-based message and checks only Domain,Port.
         if (fromQloopPanel) {
            errorStr = portStr;
            if (DomPortscanf(tmp) < 0) {
               invalidTextEntered = true;
               setStatusMessage(errorStr);
               CNDTextField.selectAll();
               CNDTextField.requestFocus();
               return;
            }
         }

         // Outside the QLoop path the zoning mode selects the parsers; a mode value outside 0..3
         // runs none of them, and the text is accepted as entered.
         if (!fromQloopPanel) {
            if (ZoneAdmin.zoningMode == 0) {
               if (isIpoPanel) {
                  // The && chain tries the formats in order and stops at the first that fails to
                  // return -1, so a valid WWN never reaches the port check or its confirmation
                  // dialog.
                  if ((wwnscanf(tmp) < 0) && (DomPortscanf(tmp) < 0)) {
                     invalidTextEntered = true;
                     setStatusMessage(errorStr);
                     CNDTextField.selectAll();
                     CNDTextField.requestFocus();
                     return;
                  }
               } else {
                  // alpascanf runs only after wwnscanf fails and, for a name[...] entry, rewrites
                  // QlName and Alpas as it parses.
                  if ((wwnscanf(tmp) < 0) && (alpascanf(tmp) < 0) && (DomPortscanf(tmp) < 0)) {
                     invalidTextEntered = true;
                     setStatusMessage(errorStr);
                     CNDTextField.selectAll();
                     CNDTextField.requestFocus();
                     return;
                  }
               }
            }

            if (ZoneAdmin.zoningMode == 1) {
               if (DomPortscanf(tmp) < 0) {
                  invalidTextEntered = true;
                  setStatusMessage(errorStr);
                  CNDTextField.selectAll();
                  CNDTextField.requestFocus();
                  return;
               }
            }

            if (ZoneAdmin.zoningMode == 2) {
               if (wwnscanf(tmp) < 0) {
                  invalidTextEntered = true;
                  setStatusMessage(errorStr);
                  CNDTextField.selectAll();
                  CNDTextField.requestFocus();
                  return;
               }
            }

            if (ZoneAdmin.zoningMode == 3) {
               if (alpascanf(tmp) < 0) {
                  invalidTextEntered = true;
                  setStatusMessage(errorStr);
                  CNDTextField.selectAll();
                  CNDTextField.requestFocus();
                  return;
               }
            }

         } // end of if(!fromQloopPanel)

         // callback to the appropriate panel and return.
         if (callbackObj != null) {

            // When fromQloopPanel is set, callbackObj must be an AdmQlPanel; any other type makes
            // the cast throw and the outer catch reports it. The flag is cleared only here, so a
            // rejected entry leaves it set.
            if (fromQloopPanel) {
               fromQloopPanel = false;
               ((AdmQlPanel) callbackObj).callBackAction(CNDTextField.getText());
            }

            else if (callbackObj instanceof AdmAliasPanel) {
               ((AdmAliasPanel) callbackObj).callBackAction(CNDTextField.getText());
            } else if (callbackObj instanceof AdmZonesPanel) {
               ((AdmZonesPanel) callbackObj).callBackAction(CNDTextField.getText());
            } else if (callbackObj instanceof AdmCfgPanel) {
               ((AdmCfgPanel) callbackObj).callBackAction(CNDTextField.getText());
            } else if (callbackObj instanceof AdmQlPanel) {
               ((AdmQlPanel) callbackObj).callBackAction(CNDTextField.getText());
            } else if (callbackObj instanceof AdmIpoPanel) {
               ((AdmIpoPanel) callbackObj).callBackAction(CNDTextField.getText());
            }

         }

      } catch (Exception x) {
         // An exception thrown by a parser or by a panel's callBackAction is shown in the status
         // line instead of propagating.
         invalidTextEntered = true;
         setStatusMessage(x.toString());
      }

   } // validateText()

   /**
    * Accepts exactly eight colon-separated bytes of two hex characters each and returns 3
    * characters per byte, so '01:02:03:04:05:06:07:08' gives 24.
    */
   public static int wwnscanf(String s) {
      String tmp;
      StringTokenizer st;
      int i = 0, n = 0;
      final int MAXWBYTE = 8;
      int wwnb[] = new int[MAXWBYTE];
      int stlen;

      // Leading and trailing colons are rejected explicitly because StringTokenizer would
      // otherwise drop the empty field without notice.
      if (s.startsWith(":"))
         return (-1);

      if (s.endsWith(":"))
         return (-1);

      st = new StringTokenizer(s, ":");
      while (st.hasMoreTokens()) {
         tmp = st.nextToken();
         stlen = tmp.length();
         // The '+' check is needed because Integer.parseInt accepts '+F' as 15; a two-character
         // '-1' parses to -1 and is caught by the range check below.
         if (stlen != 2 || tmp.charAt(0) == '+')
            return (-1);

         try {

            if (i == MAXWBYTE) {
               return (-1);
            }

            n += stlen + 1;
            wwnb[i++] = Integer.parseInt(tmp, 16);

         } catch (Exception e) {
            return (-1);
         }
      }

      if (i != MAXWBYTE) {
         return (-1);
      }
      for (int h1 = 0; h1 < MAXWBYTE; h1++) {
         if ((wwnb[h1] < 0) || (wwnb[h1] > 255)) {
            return (-1);
         }
      }
      return (n);
   }

   /**
    * Expects name[list] and returns validALPA's count of hex characters, so 'ql1[ef,e8]' splits
    * into 'ql1', '[', 'ef,e8', ']' and returns 4. Because delimiters are returned as tokens, a
    * missing name or an empty list gives three tokens and fails the count check.
    */
   public static int alpascanf(String s) {
      int i = 0, n = 0;
      String tmp;
      StringTokenizer st = null;

      st = new StringTokenizer(s, "[]", true);
      if (st.countTokens() != 4) {
         return (-1);
      }
      while (st.hasMoreTokens()) {
         tmp = st.nextToken();
         try {
            switch (i) {
            case 0: // QloopName
               setQlName(tmp);
               break;
            case 1: // left square bracket
               if (!tmp.equals("[")) {
                  return (-1);
               }
               break;
            case 2: // AL_PA
               n = validALPA(tmp);
               if (n < 0) {
                  return (-1);
               }
               break;
            case 3: // right square bracket
               if (!tmp.equals("]")) {
                  return (-1);
               }
               break;
            default:
               return (-1);
            }
            i++;
         } catch (Exception e) {
            return (-1);
         }
      }
      return (n);
   }

   /**
    * Removes every character that appears in pattern, treating pattern as a set of delimiters, so
    * delChar('1, 5', ' ') gives '1,5'.
    */
   static String delChar(String src, String pattern) {
      StringTokenizer st;

      st = new StringTokenizer(src, pattern);

      String dest = "";
      while (st.hasMoreTokens())
         dest += st.nextToken();

      return dest;

   }

   /**
    * Skips a value already present, first by exact match and then ignoring case, so 'EF' is not
    * added after 'ef' and the first spelling is kept.
    */
   public static void addALPA(String alpa) {
      if (Alpas.indexOf(alpa) == -1) {
         for (Enumeration e = Alpas.elements(); e.hasMoreElements();) {
            if (((String) (e.nextElement())).toLowerCase().equals(alpa.toLowerCase())) {
               return;
            }
         }

         Alpas.addElement(alpa);
      }
   }

   /**
    * Clears Alpas and parses every comma- or space-separated entry as hex. It then checks each
    * value against alpa_map in order, adding it to Alpas as it passes. It returns the number of
    * hex characters, separators excluded, so 'ef,e8' gives 4; when an entry is missing from the
    * table it returns -1 with the entries before it already added.
    */
   public static int validALPA(String str) {
      StringTokenizer st;
      int i = 0;
      int n = 0;
      String tmp;

      st = new StringTokenizer(str, ", ");
      int count = st.countTokens();
      int alpas[] = new int[count];
      String alpas_str[] = new String[count];

      removeAllAlpas();
      while (st.hasMoreTokens()) {
         tmp = st.nextToken();
         try {
            n += tmp.length();
            // A malformed hex entry ends the method during this first pass, after Alpas has been
            // cleared but before anything is added.
            alpas[i] = Integer.parseInt(tmp, 16); // its a number if the
            // ALPA's formatted right...
            alpas_str[i] = new String(tmp);
            i++;

         } catch (NumberFormatException e) {
            return (-1);
         }
      }

      for (i = 0; i < count; i++) {
         if (ALPA2Index(alpas[i]) == 0) {
            return (-1);
         }
         addALPA(alpas_str[i]);
      }

      return (n);
   }

   /**
    * Returns the shared vector itself, so a later validation changes the contents a caller holds.
    */
   public static Vector getALPAs() {
      return Alpas;
   }

   public static String getQlName() {
      return QlName;
   }

   public boolean getFromQloopPanel() {
      return this.fromQloopPanel;
   }

   public void setFromQloopPanel(boolean fromQloopPanel) {
      this.fromQloopPanel = fromQloopPanel;
   }

   public void setIsIpoPanel(boolean isIpoPanel) {
      this.isIpoPanel = isIpoPanel;
   }

} // end wwn_swportDlg class
