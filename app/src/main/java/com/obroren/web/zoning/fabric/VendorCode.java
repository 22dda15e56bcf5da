package com.obroren.web.zoning.fabric;

/**
 * <P>This class is to store vendor information<p>
 * Vendor IDs which were decoded from OUI are stored in byte array.
 * Vendor IDs which were decoded from CWWN are stored in char array.
 *
 */
class VendorCode
{
    public byte[] m_oui;
    public int m_vendorId;
    public String m_vendorName;

    /**
     * If 16 character string
     * 'X' value gives wild card value
     */
    public char[] m_cwwn;

    private boolean m_bOuiDecode;

    /**
     * Used for storing vendor information decoded from OUI
     * @param oui byte array
     * @param vendorId vendor Id
     * @param vendorName vendor name
     */
    public VendorCode(byte oui[], int vendorId, String vendorName)
    {
        m_oui = oui;
        m_vendorId = vendorId;
        m_vendorName = vendorName;

        // Selects which comparison equals(byte[]) uses. This overloads rather than overrides
        // Object.equals.
        m_bOuiDecode = true;
    }

    /**
     * used for storing vendor information decoded from CWWN
     * @param vendorId vendor Id
     * @param vendorName vendor name
     * @param code 16 character array which represents the vendor CWWN
     */
    public VendorCode(int vendorId, String vendorName, char[] code)
    {
        m_vendorId = vendorId;
        m_vendorName = vendorName;
        m_cwwn = code;

        m_bOuiDecode = false;
    }

    /**
     * Compare the given byte array with vendor information in this object
     * @param raw byte array
     * @return true if it is the matching vendor, false otherwise
     */
    public boolean equals(byte[] raw)
    {
        boolean isEqual = false;

        if(m_bOuiDecode)
        {
            int iter;
            // Compares m_oui[0..2] with raw[2..4], so raw needs at least 5 bytes and m_oui at
            // least 3.
            for(iter = 0; iter < 3; iter++)
            {
                // raw has total 8 bytes.
                // so this nedds to be offset by 2
                if (m_oui[iter] != raw[2 + iter])
                    break;
            }

            if (iter == 3)
            {
                // Equal
                isEqual = true;
            }
        }
        else
        {
            // A null pattern, or one not exactly 16 characters long, never matches.
            if (m_cwwn != null && m_cwwn.length == 16)
            {
                char[] another = convertWWNFromByteArrayToCharArray(raw);
                isEqual = true;
                for(int i=0; i<16; i++)
                {
                    // 'X' matches any character. Other characters must match exactly, and the
                    // converted text is lowercase, so pattern hex letters must be lowercase.
                    if(m_cwwn[i] != 'X' &&
                       m_cwwn[i] != another[i])
                    {
                        isEqual = false;
                        break;
                    }
                }
            }
        }

        return isEqual;
    }

    /**
     * Returns the character array from the given byte array
     * @param raw byte array
     * @return character array
     */
    public char[] convertWWNFromByteArrayToCharArray(byte[] raw)
    {
        // raw needs at least 8 bytes. Each byte becomes two hex characters, for 16 in all.
        char[] res = new char[16];
        for (int i = 0; i < 8; i++)
        {
            // A negative byte is sign-extended, e.g. (byte)0xAB gives "ffffffab", which is cut to
            // "ab" below. A byte of 5 gives "5", which is padded to "05".
            String s = Integer.toHexString(raw[i]);
            while(s.length() < 2)
                s = "0" + s;

            if (s.length() > 2)
                s = s.substring(s.length() - 2, s.length());

            res[i * 2] = s.charAt(0);
            res[i * 2 + 1] = s.charAt(1);
        }

        return res;
    }
}
