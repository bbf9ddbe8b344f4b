/*
 * Callback contract for a single exit action that takes and returns nothing.
 */
package com.org.lib;

public interface Exit {
    void exit();
}
