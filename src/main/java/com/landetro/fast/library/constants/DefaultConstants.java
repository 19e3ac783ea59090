/*
 * Declares a constants interface that has no members.
 */
package com.landetro.fast.library.constants;

public interface DefaultConstants {

}
