package com.obroren.web.common;

/**
 * Base of the threads that poll the switch.
 */
public class PollingThread extends Thread {
}
