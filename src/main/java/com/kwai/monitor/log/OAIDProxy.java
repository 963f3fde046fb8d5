/*
 * Callback that hands the SDK an OAID string; TurboConfig holds one.
 */
package com.kwai.monitor.log;

public interface OAIDProxy {

    String getOAID();
}
