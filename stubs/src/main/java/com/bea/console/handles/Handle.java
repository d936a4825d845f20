/*
 * Stand-in for WebLogic Server's console interface of the same name, which the server supplies
 * at run time: a handle that the console passes to its pages and actions.
 */
package com.bea.console.handles;

public interface Handle {

    String getDisplayName();
}
