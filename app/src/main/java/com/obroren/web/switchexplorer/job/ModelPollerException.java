package com.obroren.web.switchexplorer.job;

/**
 * A poll of the switch models failed.
 */
public class ModelPollerException extends Exception {
}
