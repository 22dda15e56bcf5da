package com.obroren.util;

public class UlyssesUtil
{

  /**
   * Returns the Modulo arithmetic applied to Ulysses ports numeration starting
   * on 1
   */
  public static int getUlyssesPortNum( int port_number, int portsPerUlysses )
  {
    // For example, port 13 with 6 ports each gives 1. A portsPerUlysses of 0 throws
    // ArithmeticException.
    return port_number % portsPerUlysses;
  }

  /**
   * Transforms Ulysses port to software port numbers
   */
  public static int getUlyssesRealPortNum( int ulysses_number, int GE_2P_ports, int portsPerUlysses )
  {
    // ((ulysses_number - 1) modulo 6) * portsPerUlysses, plus GE_2P_ports as offset
    return ( ( ( ulysses_number - 1 ) % 6 ) * portsPerUlysses ) + ( GE_2P_ports );
  }

  /**
   * Returns the slot number for a Ulysses port. Slot is 1 indexed
   */
  public static int getUlyssesSlotNum( int port_number, int portsPerUlysses, boolean is_core )
  {
    // Core slots count from 1 and others from 7. For example, port 13 with 6 ports each gives slot
    // 3 when core, else slot 9.
    return is_core ? port_number / portsPerUlysses + 1 : port_number / portsPerUlysses + 7;
  }

}
