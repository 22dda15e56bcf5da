package com.obroren.web.switchview;

/**
 * Port LED states numbered from 0 to 8, one per port image.
 */
public interface LedState {
  
  // Images of the port, represented by these states
  int FLICK_GREEN       =   0;
  int FAST_GREEN        =   1;
  int SLOW_GREEN        =   2;
  int SOLID_GREEN       =   3;
  int YELLOW_GREEN      =   4;
  int FAST_AMBER        =   5;
  int SLOW_AMBER        =   6;
  int SOLID_AMBER       =   7;
  int SOLID_BLACK       =   8;
  
}
