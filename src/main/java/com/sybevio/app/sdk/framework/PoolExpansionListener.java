/*
 * Marker interface with no methods; PoolProxy only stores an instance.
 */
package com.sybevio.app.sdk.framework;

public interface PoolExpansionListener {
}
