package com.obroren.common.util.httptrace;

/**
 * Type of the snapshot collections (see SnapShotCollection).
 */
public interface SnapShotCollectionInterface {
}
